/*
 * Event holding one lock flag, fixed in the constructor; there is no setter to change it.
 */
package com.elsavia.cloudmeetingsdk.entity;

public class MeetingLockedEvent {
    private boolean isMeetingLocked;

    public boolean isMeetingLocked() {
        return isMeetingLocked;
    }

    public MeetingLockedEvent(boolean isMeetingLocked) {
        this.isMeetingLocked = isMeetingLocked;
    }
}
