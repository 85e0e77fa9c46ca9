/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), whose 2.x line is not served by the
 * registry (only the incompatible 3.x is). Only the members the app calls.
 */
package com.luck.picture.lib.app;

/** Holds the app hooks the library reads its context from. */
public final class PictureAppMaster {
    private static final PictureAppMaster INSTANCE = new PictureAppMaster();
    private IApp app;

    public static PictureAppMaster getInstance() {
        return INSTANCE;
    }

    public void setApp(IApp app) {
        this.app = app;
    }

    public IApp getApp() {
        return app;
    }
}
