/*
 * Reports a silent mode change for one user: the user's numeric id and whether the user is leaving
 * silent mode. Both are fixed at construction.
 */
package com.belrozo.videobox.conference.listener.state;

import androidx.annotation.NonNull;

public final class SilentModeStatusEvent {
    private final long userId;
    /**
     * True means leaving; false is stored as is, and the class makes no further distinction.
     */
    private final boolean leavingSilentMode;

    public SilentModeStatusEvent(long userId, boolean leavingSilentMode) {
        this.userId = userId;
        this.leavingSilentMode = leavingSilentMode;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isLeavingSilentMode() {
        return leavingSilentMode;
    }

    @NonNull
    @Override
    public String toString() {
        return "ZmSilentModeStatusEvent{" +
                "userId=" + userId +
                ", leavingSilentMode=" + leavingSilentMode +
                '}';
    }
}
