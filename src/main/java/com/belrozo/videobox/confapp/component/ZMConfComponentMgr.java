package com.belrozo.videobox.confapp.component;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;

/**
 * The meeting screen's components (video scenes, share, toolbars) as one place the SDK calls.
 */
public class ZMConfComponentMgr {

    private static final ZMConfComponentMgr instance = new ZMConfComponentMgr();

    private boolean switchingCamera;

    public static ZMConfComponentMgr getInstance() {
        return instance;
    }

    public boolean switchToNextCamera() {
        VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
        if (videoObj == null) {
            return false;
        }
        onSwitchToNextCamera(false);
        boolean ok = videoObj.switchToNextCam();
        onSwitchToNextCamera(true);
        return ok;
    }

    /** false before the switch, true after it: the preview pauses in between. */
    public void onSwitchToNextCamera(boolean finished) {
        switchingCamera = !finished;
    }

    public boolean isSwitchingCamera() {
        return switchingCamera;
    }
}
