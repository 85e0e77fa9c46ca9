package com.elsavia.meetingrecordmodule.entity;

import com.elsavia.cloudmeetingsdk.entity.BaseEntity;

/**
 * Time span a booking holds its meeting room.
 */
public class AppointMeetingRoomTimeEntity extends BaseEntity {
    private String startTime;
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
