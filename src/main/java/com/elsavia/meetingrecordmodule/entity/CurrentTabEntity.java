package com.elsavia.meetingrecordmodule.entity;


/**
 * Tab of the meetings page to show.
 */
public class CurrentTabEntity {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
