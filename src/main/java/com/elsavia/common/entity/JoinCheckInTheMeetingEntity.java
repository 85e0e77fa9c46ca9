/*
 * Holds four strings, deviceType, initiatorName, localPmi and meetingId, each null until set and
 * returned unchanged.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

public class JoinCheckInTheMeetingEntity implements Serializable {

    private String deviceType;
    private String initiatorName;
    private String localPmi;
    /**
     * A String here, while CreateMeetingInfoBean stores its meetingId as a long, so values moving
     * between them need conversion.
     */
    private String meetingId;

    public String getDeviceType() {
        return deviceType;
    }

    public String getInitiatorName() {
        return initiatorName;
    }

    public String getLocalPmi() {
        return localPmi;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setInitiatorName(String initiatorName) {
        this.initiatorName = initiatorName;
    }

    public void setLocalPmi(String localPmi) {
        this.localPmi = localPmi;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }
}
