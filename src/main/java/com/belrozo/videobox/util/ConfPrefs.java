package com.belrozo.videobox.util;

/**
 * The user's video preferences for meetings.
 */
public final class ConfPrefs {
    private static final String KEY_VIDEO_LAYOUT_TYPE = "video_layout_type";

    private ConfPrefs() {
    }

    /**
     * How gallery tiles are fitted: 3 stretches them over their cells, anything else keeps the
     * video's aspect ratio (default 0).
     */
    public static int getVideoLayoutType() {
        return Integer.parseInt(PreferenceUtil.readStringValue(KEY_VIDEO_LAYOUT_TYPE, "0"));
    }

    /**
     * The chosen video aspect ratio: 2 original, 3 scale to fit (default 2).
     */
    public static int getSelectType() {
        return Integer.parseInt(PreferenceUtil.readStringValue("video_aspect_ratio_type", "2"));
    }

    public static void setSelectType(int type) {
        PreferenceUtil.saveStringValue("video_aspect_ratio_type", String.valueOf(type));
    }

    /** How audio joins a meeting by itself: 0 off (default), 1 over the internet. */
    public static int getAutoConnectAudioSelection() {
        return Integer.parseInt(PreferenceUtil.readStringValue("auto_connect_audio", "0"));
    }

    public static void setAutoConnectAudioSelection(int selection) {
        PreferenceUtil.saveStringValue("auto_connect_audio", String.valueOf(selection));
    }

    public static void setVideoLayoutType(int type) {
        PreferenceUtil.saveStringValue(KEY_VIDEO_LAYOUT_TYPE, String.valueOf(type));
    }
}
