/*
 * Carries which member (userId) changed sharing and whether sharing is now on; both values are
 * fixed at construction.
 */
package com.elsavia.meetingsdk.entity.event;

/** A member started or stopped sharing the screen. */
public class UpdateSharingEvent {
    private final String userId;
    private final boolean sharing;

    public UpdateSharingEvent(String userId, boolean sharing) {
        this.userId = userId;
        this.sharing = sharing;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isSharing() {
        return sharing;
    }
}
