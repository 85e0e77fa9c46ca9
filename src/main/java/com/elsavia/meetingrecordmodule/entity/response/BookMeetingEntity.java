package com.elsavia.meetingrecordmodule.entity.response;

import com.elsavia.cloudmeetingsdk.entity.BaseEntity;

/**
 * Result of booking a meeting.
 */
public class BookMeetingEntity extends BaseEntity {
    private String joinUrl;
    private String startTime;
    private String endTime;

    public String getJoinUrl() {
        return joinUrl;
    }

    public void setJoinUrl(String joinUrl) {
        this.joinUrl = joinUrl;
    }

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
