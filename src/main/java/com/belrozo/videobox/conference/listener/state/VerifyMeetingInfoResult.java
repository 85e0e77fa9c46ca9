/*
 * Carries a meeting info verification outcome as two integers, a type and a result code. Both are
 * fixed at construction and returned unchanged by the getters.
 */
package com.belrozo.videobox.conference.listener.state;

import androidx.annotation.NonNull;

public final class VerifyMeetingInfoResult {
    private final int mType;
    private final int mResult;

    /**
     * The arguments go in type-then-result order, and since both are int, swapping them still
     * compiles.
     */
    public VerifyMeetingInfoResult(int type, int result) {
        this.mType = type;
        this.mResult = result;
    }

    public int getType() {
        return mType;
    }

    public int getResult() {
        return mResult;
    }

    @NonNull
    @Override
    public String toString() {
        return "ZmVerifyMeetingInfoResult{" +
                "mType=" + mType +
                ", mResult=" + mResult +
                '}';
    }
}
