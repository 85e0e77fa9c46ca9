package com.belrozo.videobox.confapp.bo;

import com.belrozo.videobox.confapp.ConfMgr;

/**
 * Breakout-room questions about the local user.
 */
public final class BOUtil {

    private BOUtil() {
    }

    public static boolean isInBOMeeting() {
        BOMgr boMgr = ConfMgr.getInstance().getBOMgr();
        return boMgr != null && boMgr.isInBOMeeting();
    }

    /** The local user runs the breakout rooms when they are the meeting's host. */
    public static boolean isInBOController() {
        return ConfMgr.getInstance().getConfStatusObj() != null
                && ConfMgr.getInstance().getConfStatusObj().isHost();
    }

    /** 0 no breakout rooms, 1 created, 2 started. */
    public static int getBOControlStatus() {
        BOMgr boMgr = ConfMgr.getInstance().getBOMgr();
        return boMgr == null ? 0 : boMgr.getBOControlStatus();
    }

    /**
     * The name of the breakout room I am in; an empty name outside breakout rooms. The type is
     * the kind of name the caller wants (1: the room's display name).
     */
    public static String getMyBOMeetingName(int type) {
        BOMgr boMgr = ConfMgr.getInstance().getBOMgr();
        return boMgr == null || !boMgr.isInBOMeeting() ? "" : boMgr.getMyBOMeetingName();
    }
}
