/*
 * Holds two flags from a meeting status check: whether joining is possible now, and whether a
 * screen name is present. Both are set once by the constructor.
 */
package com.belrozo.videobox.conference.listener.state;

import androidx.annotation.NonNull;

public final class ConfirmMeetingStatusResult {
    private final boolean canJoinNow;
    private final boolean hasScreenName;

    public ConfirmMeetingStatusResult(boolean canJoinNow, boolean hasScreenName) {
        this.canJoinNow = canJoinNow;
        this.hasScreenName = hasScreenName;
    }

    public boolean isCanJoinNow() {
        return canJoinNow;
    }

    /**
     * Both flags are printed by name, e.g. canJoinNow=true, hasScreenName=false.
     */
    @NonNull
    @Override
    public String toString() {
        return "ZmConfirmMeetingStatusResult{" +
                "canJoinNow=" + canJoinNow +
                ", hasScreenName=" + hasScreenName +
                '}';
    }
}
