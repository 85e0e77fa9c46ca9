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
     * The country's name in the default language, from its ISO code.
     */
    public static String getCountryDisplayName(String isoCountryCode) {
        return new java.util.Locale("", isoCountryCode).getDisplayCountry();
    }

    /**
     * Records a user action of the meeting screen in the log.
     */
    public static void logAction(String action) {
        ZMLog.verbose("UserAction", "%s", action);
    }

    /**
     * The device is a tablet (smallest width 600dp and up).
     */
    public static boolean isTablet() {
        android.content.Context context = com.belrozo.videobox.ZmAppContext.getContextOrNull();
        return context != null && us.zoom.androidlib.utils.DeviceUtils.isTablet(context);
    }

    /**
     * The name of a region code (ISO country code) in the user's language.
     */
    public static String getRegionName(String code) {
        return new java.util.Locale("", code).getDisplayCountry();
    }
}
