package com.belrozo.videobox.broadcast.model;

import java.io.Serializable;

/**
 * A message from the meeting side to the app side: a type and its payload.
 */
public class BroadcastMessage<T> implements Serializable {

    private final int type;
    private final T payload;

    public BroadcastMessage(int type, T payload) {
        this.type = type;
        this.payload = payload;
    }

    public int getType() {
        return type;
    }

    public T getPayload() {
        return payload;
    }
}
