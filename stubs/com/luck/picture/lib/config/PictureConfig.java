/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), whose 2.x line is not served by the
 * registry (only the incompatible 3.x is). Only the members the app calls.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    private PictureConfig() {
    }
}
