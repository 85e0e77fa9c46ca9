/*
 * Carries one member's id and new volume, both fixed at construction; no range is checked on the
 * volume.
 */
package com.elsavia.meetingsdk.entity.event;

/** A member's speaking volume changed. */
public class UpdateUserVolumeEvent {
    private final String userId;
    private final int volume;

    public UpdateUserVolumeEvent(String userId, int volume) {
        this.userId = userId;
        this.volume = volume;
    }

    public String getUserId() {
        return userId;
    }

    public int getVolume() {
        return volume;
    }
}
