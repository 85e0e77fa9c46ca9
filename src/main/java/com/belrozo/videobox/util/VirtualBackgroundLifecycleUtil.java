package com.belrozo.videobox.util;

/**
 * How long a chosen virtual background is kept: 0 for this meeting only, 1 for all meetings.
 */
public final class VirtualBackgroundLifecycleUtil {
    private static final String KEY = "virtual_background_lifecycle";

    private VirtualBackgroundLifecycleUtil() {
    }

    public static int readLifecycleType() {
        return Integer.parseInt(PreferenceUtil.readStringValue(KEY, "1"));
    }

    public static void saveLifecycleType(int type) {
        PreferenceUtil.saveStringValue(KEY, String.valueOf(type));
    }
}
