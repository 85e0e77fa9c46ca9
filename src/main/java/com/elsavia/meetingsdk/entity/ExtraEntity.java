package com.elsavia.meetingsdk.entity;

/** The metadata a member brings into the room (JSON): the name to show. */
public class ExtraEntity {
    private String userName;

    public String getUserName() {
        return userName;
    }
}
