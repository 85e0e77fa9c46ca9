/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), whose 2.x line is not served by the
 * registry (only the incompatible 3.x is). Only the members the app calls.
 */
package com.luck.picture.lib.tools;

import java.util.Locale;

public final class DateUtils {
    private DateUtils() {
    }

    /** Milliseconds as "mm:ss", or "hh:mm:ss" from an hour on. */
    public static String formatDurationTime(long duration) {
        long s = duration / 1000;
        return s >= 3600 ? String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
