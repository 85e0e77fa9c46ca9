/*
 * Mutable holder for a meeting host, a meeting id and a status, all strings. Callers build it with
 * the empty constructor and fill it through setters. Nothing checks the values, so any field not
 * set stays null.
 */
package com.elsavia.mainmodule.bean;

public class AcceptBookMeetingBean {

    private String meetingHost;
    private String meetingId;
    private String status;

    public AcceptBookMeetingBean() {
    }

    public String getMeetingHost() {
        return meetingHost;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getStatus() {
        return status;
    }

    public void setMeetingHost(String meetingHost) {
        this.meetingHost = meetingHost;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
