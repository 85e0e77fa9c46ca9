package com.belrozo.videobox.confapp.meeting.immersive;

/**
 * The immersive layout's pages. That layout is not built, so no immersive share page shows.
 */
public class ZmImmersiveMgr {
    private static final ZmImmersiveMgr instance = new ZmImmersiveMgr();

    public static ZmImmersiveMgr getInstance() {
        return instance;
    }

    public boolean isInImmersiveShareFragment(boolean checkVisible) {
        return false;
    }
}
