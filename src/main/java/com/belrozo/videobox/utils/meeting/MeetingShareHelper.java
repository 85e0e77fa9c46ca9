package com.belrozo.videobox.utils.meeting;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;

public final class MeetingShareHelper {

    private MeetingShareHelper() {
    }

    /**
     * Sharing is restricted when the host has locked it and I am not host or co-host.
     */
    public static boolean isShareRestricted() {
        com.belrozo.videobox.confapp.CmmUser me = ConfMgr.getInstance().getMyself();
        return ConfMgr.getInstance().isShareLocked() && (me == null || !me.isHostCoHost());
    }

    /**
     * The user stopped sharing from the toolbar: the meeting stops receiving the share.
     */
    public static boolean handleStopShare() {
        ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
        return shareObj != null && shareObj.stopShare();
    }

    /**
     * Someone shares in the meeting (me or another user).
     */
    public static boolean isShareMode() {
        ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
        return shareObj != null && shareObj.getShareStatus() != ShareSessionMgr.SHARE_STATUS_NONE;
    }

    /**
     * The "X is sharing" title over a shared screen.
     */
    public static void updateSharingPanel(android.app.Activity activity, long userId, android.view.View panelTitle) {
        com.belrozo.videobox.confapp.CmmUser user = ConfMgr.getInstance().getUserById(userId);
        if (panelTitle instanceof android.widget.TextView && user != null) {
            ((android.widget.TextView) panelTitle).setText(user.getScreenName());
        }
    }

    /** The immersive layout is not built, so its share-page check is never skipped. */
    public static boolean skipImmersiveShareCheck() {
        return false;
    }
}
