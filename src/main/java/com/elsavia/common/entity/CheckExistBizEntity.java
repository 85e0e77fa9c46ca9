/*
 * Serializable record of an existing entry found by a check, holding localPmi, meetingId and the
 * initiator's name through plain accessors.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

public class CheckExistBizEntity implements Serializable {
    /**
     * localPmi is an int here but a String in AbnormalExitBean, so values passed between the two
     * need converting.
     */
    private int localPmi;
    private long meetingId;
    private String initiatorName;

    public String getInitiatorName() {
        return initiatorName;
    }

    public int getLocalPmi() {
        return localPmi;
    }

    public long getMeetingId() {
        return meetingId;
    }

    public void setInitiatorName(String initiatorName) {
        this.initiatorName = initiatorName;
    }

    public void setLocalPmi(int localPmi) {
        this.localPmi = localPmi;
    }

    public void setMeetingId(long meetingId) {
        this.meetingId = meetingId;
    }
}
