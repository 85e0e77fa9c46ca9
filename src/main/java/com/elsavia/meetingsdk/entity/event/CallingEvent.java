package com.elsavia.meetingsdk.entity.event;

/** Someone calls the user into another meeting (posted sticky by the app's push). */
public class CallingEvent {
    private final long meetingId;
    private final String userName;

    public CallingEvent(long meetingId, String userName) {
        this.meetingId = meetingId;
        this.userName = userName;
    }

    public long getMeetingId() {
        return meetingId;
    }

    public String getUserName() {
        return userName;
    }
}
