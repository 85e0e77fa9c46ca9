package com.belrozo.videobox.utils;

import us.zoom.androidlib.util.ZMLog;

/**
 * Helpers shared by the meeting screens.
 */
public final class CommonUiUtils {

    private CommonUiUtils() {
    }

    /**
     * The app runs in night mode.
     */
    public static boolean isDarkMode() {
        android.content.Context context = com.belrozo.videobox.ZmAppContext.getContextOrNull();
        return us.zoom.androidlib.utils.UIModeUtil.isLowAlphaMode(context);
    }

    /**
     * Records a user action of the meeting screen in the log.
     */
    public static void logAction(String action) {
        ZMLog.i("UserAction", "%s", action);
    }
}
