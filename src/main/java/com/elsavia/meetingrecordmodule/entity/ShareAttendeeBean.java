package com.elsavia.meetingrecordmodule.entity;


/**
 * An attendee of a recorded meeting that a record can be shared with.
 */
public class ShareAttendeeBean {
    private String aid;
    private String name;
    private boolean host;
    private boolean choose;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isHost() {
        return host;
    }

    public void setHost(boolean host) {
        this.host = host;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
