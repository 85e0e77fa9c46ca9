package com.belrozo.videobox.conference.model.data;

import androidx.annotation.NonNull;

/**
 * Meeting-info answer of the join flow: whether the user must confirm the meeting before joining.
 */
public final class ConfirmMeetingInfoResult {
    private final boolean needConfirm;
    private final boolean isHost;

    public ConfirmMeetingInfoResult(boolean needConfirm, boolean isHost) {
        this.needConfirm = needConfirm;
        this.isHost = isHost;
    }

    public boolean isNeedConfirm() {
        return needConfirm;
    }

    public boolean isHost() {
        return isHost;
    }

    @NonNull
    @Override
    public String toString() {
        return "ZmConfirmMeetingInfoResult{needConfirm=" + needConfirm + ", isHost=" + isHost + '}';
    }
}
