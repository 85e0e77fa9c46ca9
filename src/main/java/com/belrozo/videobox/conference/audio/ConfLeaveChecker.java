package com.belrozo.videobox.conference.audio;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.listener.state.CmdResult;

import us.zoom.androidlib.util.ZMLog;

/**
 * Follows the conference from launch to leave: whether a leave is under way or done, the reason
 * the PT side asked to leave with, and the command being processed.
 */
public final class ConfLeaveChecker {
    private static final String TAG = "ConfLeaveChecker";
    // conference status "leaving" (the SDK maps it to MEETING_STATUS_DISCONNECTING)
    private static final int CONF_STATUS_LEAVING = 16;
    private static final ConfLeaveChecker instance = new ConfLeaveChecker();

    private boolean leaveComplete;
    private boolean waitingForConfirm;
    private int askToLeaveReason = -1;
    private int currentCmd = -1;

    private ConfLeaveChecker() {
    }

    public static ConfLeaveChecker getInstance() {
        return instance;
    }

    public boolean isLeaveComplete() {
        return leaveComplete;
    }

    /**
     * A leave has started (and not yet a new conference).
     */
    public boolean isLeaving() {
        return leaveComplete;
    }

    public boolean isWaitingForConfirm() {
        return waitingForConfirm;
    }

    public int getAskToLeaveReason() {
        return askToLeaveReason;
    }

    public int getCurrentCmd() {
        return currentCmd;
    }

    public void onUserStatusChanged(int cmd, long nodeId, int userAction) {
        ZMLog.debug(TAG, "onUserStatusChanged cmd=%d leaveComplete=%b", cmd, leaveComplete);
    }

    public void onUserEvent(int eventType, long userId) {
        ZMLog.debug(TAG, "onUserEvent eventType=%d leaveComplete=%b", eventType, leaveComplete);
    }

    /**
     * Connecting statuses (2, 5, 11) open a new conference; the leaving status closes it.
     */
    public void onConfStatusChanged(int status) {
        if (status == 2 || status == 5 || status == 11) {
            leaveComplete = false;
            askToLeaveReason = -1;
        } else if (status == CONF_STATUS_LEAVING) {
            leaveComplete = true;
            waitingForConfirm = false;
        }
    }

    public void onConfCmdStart(@NonNull CmdResult cmdResult) {
        currentCmd = cmdResult.getCmd();
    }

    public void onConfCmdEnd(@NonNull CmdResult cmdResult) {
        if (currentCmd == cmdResult.getCmd()) {
            currentCmd = -1;
        }
    }

    /**
     * A new launch: the join waits for the user's confirmation of the meeting info.
     */
    public void onLaunchParamReady() {
        leaveComplete = false;
        waitingForConfirm = true;
    }

    public void clearConfirmState() {
        waitingForConfirm = false;
    }

    /**
     * A conference that has already left has nothing more to do for the request.
     */
    public boolean handleAskToLeave(int reason) {
        return leaveComplete;
    }

    public void recordAskToLeave(int reason) {
        askToLeaveReason = reason;
    }
}
