/*
 * Pairs a user id with a long features value from a meeting suspend result. Both are set by the
 * constructor and printed by toString.
 */
package com.belrozo.videobox.conference.listener.state;

import androidx.annotation.NonNull;

public final class SuspendMeetingResult {
    private final long mUserId;
    /**
     * Stored as a single long; this class decodes none of its bits.
     */
    private final long mFeatures;

    public SuspendMeetingResult(long userId, long features) {
        mUserId = userId;
        mFeatures = features;
    }

    @NonNull
    @Override
    public String toString() {
        return "ZmSuspendMeetingResult{" +
                "mUserId=" + mUserId +
                ", mFeatures=" + mFeatures +
                '}';
    }
}
