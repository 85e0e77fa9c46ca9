/*
 * Serializable record of device type, meeting ID, initiator name and localPmi, each stored and
 * returned unchanged.
 */
package com.elsavia.cloudmeetingsdk.entity;

public class JoinCheckInTheMeetingEntity extends BaseEntity {

    private String deviceType;
    /**
     * meetingId and localPmi are Strings here, whereas CheckExistBizEntity holds them as long and
     * int, so values moved between the two need parsing or formatting.
     */
    private String meetingId;
    private String initiatorName;
    private String localPmi;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getInitiatorName() {
        return initiatorName;
    }

    public void setInitiatorName(String initiatorName) {
        this.initiatorName = initiatorName;
    }

    public String getLocalPmi() {
        return localPmi;
    }

    public void setLocalPmi(String localPmi) {
        this.localPmi = localPmi;
    }


}
