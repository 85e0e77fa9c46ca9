package com.belrozo.videobox.utils.meeting;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;

public final class MeetingShareHelper {

    private MeetingShareHelper() {
    }

    /**
     * The user stopped sharing from the toolbar: the meeting stops receiving the share.
     */
    public static boolean handleStopShare() {
        ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
        return shareObj != null && shareObj.stopShare();
    }
}
