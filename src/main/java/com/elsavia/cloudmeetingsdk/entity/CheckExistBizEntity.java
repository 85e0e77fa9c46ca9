/*
 * Serializable result of a meeting-existence check: the initiator's name, a long meeting ID and an
 * int localPmi.
 */
package com.elsavia.cloudmeetingsdk.entity;

public class CheckExistBizEntity extends BaseEntity {
    private String initiatorName;

    private long meetingId;
    /**
     * Held as an int here, whereas ChangeNodeInfo keeps localPmi as a long, so values beyond int
     * range cannot be stored.
     */
    private int localPmi;

    public String getInitiatorName() {
        return initiatorName;
    }

    public void setInitiatorName(String initiatorName) {
        this.initiatorName = initiatorName;
    }

    public long getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(long meetingId) {
        this.meetingId = meetingId;
    }

    public int getLocalPmi() {
        return localPmi;
    }

    public void setLocalPmi(int localPmi) {
        this.localPmi = localPmi;
    }

}
