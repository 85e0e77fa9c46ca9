package com.elsavia.cloudmeetingsdk.helper;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows a dialog over the meeting without bringing back the system bars: the window is not
 * focusable while it is shown, then takes focus again.
 */
public class WindowHelper {
    public static void prepareWindow(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /** Landscape: bars hidden, as in the meeting screen. */
    public static void applyLandscapeStyle(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** Portrait: bars shown. */
    public static void applyPortraitStyle(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void afterShow(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
