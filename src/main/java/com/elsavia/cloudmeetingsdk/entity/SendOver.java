package com.elsavia.cloudmeetingsdk.entity;

/**
 * data of the OVER command: why the meeting socket is closed.
 */
public class SendOver {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
