package com.belrozo.videobox.view;

import java.io.Serializable;

/**
 * A meeting of the account's schedule, handed to the pair-room dialog to join from the room.
 */
public class ScheduledMeetingItem implements Serializable {
    private final long meetingNo;
    private final String topic;
    private final String password;

    public ScheduledMeetingItem(long meetingNo, String topic, String password) {
        this.meetingNo = meetingNo;
        this.topic = topic;
        this.password = password;
    }

    public long getMeetingNo() {
        return meetingNo;
    }

    public String getTopic() {
        return topic;
    }

    public String getPassword() {
        return password;
    }
}
