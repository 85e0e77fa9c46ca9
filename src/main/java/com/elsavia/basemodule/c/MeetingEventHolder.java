/*
 * Holds one JoinMeetingEntity behind a plain getter and setter; the getter returns null until
 * setMeetingEntity is called.
 */
package com.elsavia.basemodule.c;

import com.elsavia.basemodule.bean.JoinMeetingEntity;

public class MeetingEventHolder {
    private JoinMeetingEntity meetingEntity;

    public JoinMeetingEntity getMeetingEntity() {
        return meetingEntity;
    }

    public void setMeetingEntity(JoinMeetingEntity meetingEntity) {
        this.meetingEntity = meetingEntity;
    }
}
