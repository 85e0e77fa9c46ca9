/*
 * Describes a room system call event as an integer event code, a long result and a flag for an
 * active meeting. All three are set once by the constructor.
 */
package com.belrozo.videobox.conference.listener.state;

import androidx.annotation.NonNull;

public final class RoomSystemCallEvent {
    private final int event;
    private final long result;
    private final boolean isActiveMeeting;

    public RoomSystemCallEvent(int event, long result, boolean isActiveMeeting) {
        this.event = event;
        this.result = result;
        this.isActiveMeeting = isActiveMeeting;
    }

    public int getEvent() {
        return event;
    }

    public long getResult() {
        return result;
    }

    /**
     * All three fields are printed by name, e.g. event=1, result=0, isActiveMeeting=true.
     */
    @NonNull
    @Override
    public String toString() {
        return "ZmRoomSystemCallEvent{" +
                "event=" + event +
                ", result=" + result +
                ", isActiveMeeting=" + isActiveMeeting +
                '}';
    }
}
