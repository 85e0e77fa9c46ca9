/*
 * Wraps a live transcript update as an integer type plus an optional caption protobuf message. The
 * constructor stores both, and the getters hand them back.
 */
package com.belrozo.videobox.conference.listener.state;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.ConfAppProtos;

public final class LiveTranscriptMessage {
    private final int type;
    /**
     * May be null. getCCMessage then returns null, and toString prints nothing after mCCMessage=
     * instead of the word null.
     */
    @Nullable
    private final ConfAppProtos.CCMessage ccMessage;

    public LiveTranscriptMessage(int type, @Nullable ConfAppProtos.CCMessage ccMessage) {
        this.type = type;
        this.ccMessage = ccMessage;
    }

    @Nullable
    public ConfAppProtos.CCMessage getCCMessage() {
        return ccMessage;
    }

    public int getType() {
        return type;
    }

    @NonNull
    @Override
    public String toString() {
        return "ZmLiveTranscriptMessage{" +
                "mCCMessage=" + (ccMessage == null? "" : ccMessage.toString()) +
                ", mType=" + type +
                '}';
    }
}
