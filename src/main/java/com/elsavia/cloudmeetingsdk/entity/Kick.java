package com.elsavia.cloudmeetingsdk.entity;

/**
 * data of KICK: the device that is removed from the meeting.
 */
public class Kick {
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
