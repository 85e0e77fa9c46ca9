package com.elsavia.cloudmeetingsdk.entity;

/**
 * Posted when a participant's new name is accepted.
 */
public class ChangeNameEvent {
    private String newName;

    public ChangeNameEvent(String newName) {
        this.newName = newName;
    }

    public String getNewName() {
        return newName;
    }
}
