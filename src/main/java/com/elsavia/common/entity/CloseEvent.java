package com.elsavia.common.entity;

/**
 * Posted when the meeting ends or is left: every meeting screen closes. The code tells why
 * (0 left, 2 creator logged out, 3 ..., 5 closed by the server); no code means 0.
 */
public class CloseEvent {
    private int code;

    public CloseEvent() {
    }

    public CloseEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
