/*
 * Holds the outcome of a FECC command: the command code, the commander, executive and receiver
 * ids, a camera index and a reason code. All six values are set once by the constructor. Getters
 * expose only the command and the executive id, and toString prints every value.
 */
package com.belrozo.videobox.conference.listener.state;

import androidx.annotation.NonNull;

public final class VideoFECCCmdResult {
    private final int command;
    private final long riCommander;
    private final long riExecutive;
    private final long riReceiver;
    private final long riCameraIndex;
    private final int riReason;

    /**
     * The four long arguments are positional and share one type, so passing them in the wrong
     * order compiles without error.
     */
    public VideoFECCCmdResult(int command, long riCommander, long riExecutive,
                              long riReceiver, long riCameraIndex, int riReason) {
        this.command = command;
        this.riCommander = riCommander;
        this.riExecutive = riExecutive;
        this.riReceiver = riReceiver;
        this.riCameraIndex = riCameraIndex;
        this.riReason = riReason;
    }

    public int getCommand() {
        return command;
    }

    public long getRiExecutive() {
        return riExecutive;
    }

    @NonNull
    @Override
    public String toString() {
        return "ZmVideoFECCCmdResult{" +
                "command=" + command +
                ", riCommander=" + riCommander +
                ", riExecutive=" + riExecutive +
                ", riReceiver=" + riReceiver +
                ", riCameraIndex=" + riCameraIndex +
                ", riReason=" + riReason +
                '}';
    }
}
