package com.belrozo.videobox.conference.audio;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.listener.state.CmdResult;

/**
 * Drops the engine's user and conference commands that arrive after the conference has left;
 * the screens they would update are gone.
 */
public final class ConfCmdFilter {
    private static final ConfCmdFilter instance = new ConfCmdFilter();

    private ConfCmdFilter() {
    }

    public static ConfCmdFilter getInstance() {
        return instance;
    }

    public boolean shouldIgnoreCmd(int cmd) {
        return ConfLeaveChecker.getInstance().isLeaveComplete();
    }

    public boolean shouldIgnoreConfCmd(@NonNull CmdResult cmdResult) {
        return ConfLeaveChecker.getInstance().isLeaveComplete();
    }
}
