/*
 * Pairs an integer command code with a long result value. Both are fixed at construction and read
 * back through getters, and the class does not interpret either number.
 */
package com.belrozo.videobox.conference.listener.state;

import androidx.annotation.NonNull;

public final class CmdResult {
    private final int mCmd;
    private final long mResult;

    public CmdResult(int cmd, long result) {
        mCmd = cmd;
        mResult = result;
    }

    public int getCmd() {
        return mCmd;
    }

    public long getResult() {
        return mResult;
    }

    @NonNull
    @Override
    public String toString() {
        return "ZmCmdResult{" +
                "mCmd=" + mCmd +
                ", mResult=" + mResult +
                '}';
    }
}
