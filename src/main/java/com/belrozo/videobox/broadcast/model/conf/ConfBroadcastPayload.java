package com.belrozo.videobox.broadcast.model.conf;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * A message for the conference side: what changed (3: video settings) and its value.
 */
public final class ConfBroadcastPayload implements Serializable {
    private final int type;
    @Nullable
    private final Serializable value;

    public ConfBroadcastPayload(int type, @Nullable Serializable value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    @Nullable
    public Serializable getValue() {
        return value;
    }
}
