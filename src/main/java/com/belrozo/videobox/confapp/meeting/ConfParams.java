package com.belrozo.videobox.confapp.meeting;

/**
 * The meeting screen's bars the host app turned off for this meeting (join URL options
 * no_bottom_toolbar, no_titlebar).
 */
public class ConfParams {
    private final boolean bottomBarDisabled;
    private final boolean titleBarDisabled;

    public ConfParams(boolean bottomBarDisabled, boolean titleBarDisabled) {
        this.bottomBarDisabled = bottomBarDisabled;
        this.titleBarDisabled = titleBarDisabled;
    }

    public boolean isBottomBarDisabled() {
        return bottomBarDisabled;
    }

    public boolean isTitleBarDisabled() {
        return titleBarDisabled;
    }
}
