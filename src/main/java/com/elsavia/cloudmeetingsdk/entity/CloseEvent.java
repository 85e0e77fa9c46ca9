package com.elsavia.cloudmeetingsdk.entity;

/**
 * Posted when the meeting screen closes; type tells why (2: forced out while host, 3: forced out
 * while not host, 4: occupied elsewhere, 0: plain close).
 */
public class CloseEvent {
    private int type;

    public CloseEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
