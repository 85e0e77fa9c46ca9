// Stand-in for the native conference engine's breakout-room manager (BOMgr); see the class comment.
package com.belrozo.videobox.confapp.bo;

/**
 * Stand-in for the native conference engine's breakout-room manager (BOMgr). The stand-in
 * meeting has no breakout rooms.
 */
public class BOMgr {

    public boolean isInBOMeeting() {
        return false;
    }

    /** 0 no breakout rooms, 1 created, 2 started. */
    public int getBOControlStatus() {
        return 0;
    }

    /**
     * The display name of the breakout room I am in; null outside one.
     */
    public String getMyBOMeetingName() {
        return isInBOMeeting() ? "Breakout Room 1" : null;
    }
}
