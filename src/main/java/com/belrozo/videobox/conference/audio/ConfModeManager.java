package com.belrozo.videobox.conference.audio;

/**
 * The meeting screen's layout mode. The immersive (view-pager) layout is not built, so a meeting
 * is always in the normal mode.
 */
public class ConfModeManager {
    private static final ConfModeManager instance = new ConfModeManager();

    public static ConfModeManager getInstance() {
        return instance;
    }

    public boolean isImmersiveMode() {
        return false;
    }
}
