// Stand-in for the native PT-process delegate (PTAppDelegation); see the class comment.
package com.belrozo.videobox.ptapp.delegate;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZmZRMgr;

/**
 * Stand-in for the engine's PT-process delegate (PTAppDelegation): the web pages of the meeting
 * service, by URL type, on the configured domain.
 */
public class PTAppDelegation {
    // 20 privacy policy, 21 privacy policy (regional site)
    private static final PTAppDelegation instance = new PTAppDelegation();

    public static PTAppDelegation getInstance() {
        return instance;
    }

    public boolean isWebSignedOn() {
        return PTApp.getInstance().isWebSignedOn();
    }

    public void stopPresentToRoom(boolean leaveMeeting) {
        ZmZRMgr.getInstance().stopPresentToRoom();
    }

    @Nullable
    public String getURLByType(int type) {
        String domain = PTApp.getInstance().getZoomDomain();
        if (domain == null || domain.isEmpty()) {
            return null;
        }
        switch (type) {
            case 20:
                return "https://" + domain + "/privacy";
            case 21:
                return "https://" + domain + "/privacy-regional";
            default:
                return "https://" + domain + "/";
        }
    }
}
