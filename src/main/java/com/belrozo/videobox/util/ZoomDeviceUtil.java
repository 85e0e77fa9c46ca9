package com.belrozo.videobox.util;

/**
 * What this device offers the meeting screen.
 */
public final class ZoomDeviceUtil {

    private ZoomDeviceUtil() {
    }

    /**
     * The driving-mode scene is offered unless the user turned it off in the meeting settings.
     */
    public static boolean isDriverModeSupported() {
        return PreferenceUtil.readBooleanValue("drive_mode_enabled", true);
    }
}
