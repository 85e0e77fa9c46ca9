package com.belrozo.videobox.conference.cache;

import androidx.annotation.NonNull;

/**
 * One queued user event: the user id and the two values the engine sent with it.
 */
public final class UserEvent {
    private final long userId;
    private final long param1;
    private final int param2;

    public UserEvent(long userId, long param1, int param2) {
        this.userId = userId;
        this.param1 = param1;
        this.param2 = param2;
    }

    public long getUserId() {
        return userId;
    }

    public long getParam1() {
        return param1;
    }

    public int getParam2() {
        return param2;
    }

    @NonNull
    @Override
    public String toString() {
        return "ZmUserEvent{userId=" + userId + ", param1=" + param1 + ", param2=" + param2 + '}';
    }
}
