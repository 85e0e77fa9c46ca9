/*
 * Holds a SIP call update as an integer status and an optional call id. The constructor sets both,
 * and toString prints them.
 */
package com.belrozo.videobox.conference.listener.state;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SipCallEvent {
    private final int status;
    @Nullable
    private final String callId;

    public SipCallEvent(int status, @Nullable String callId) {
        this.status = status;
        this.callId = callId;
    }

    /**
     * A null call id prints as 'null' inside the quotes.
     */
    @NonNull
    @Override
    public String toString() {
        return "ZmSipCallEvent{" +
                "status=" + status +
                ", callId='" + callId + '\'' +
                '}';
    }
}
