/*
 * Carries the id of the member who left, fixed at construction.
 */
package com.elsavia.meetingsdk.entity.event;

/** A member left the meeting. */
public class UserLeaveEvent {
    private final String userId;

    public UserLeaveEvent(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
