/*
 * Base UI command handler that reaches its viewer through a weak reference, so registering it does
 * not stop the viewer from being collected. Every callback returns false until a subclass
 * overrides it.
 */
package com.belrozo.videobox.conference.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.cache.UserEvent;
import com.belrozo.videobox.conference.message.UICmd;

import java.lang.ref.WeakReference;
import java.util.List;

public class WeakUICommandHandler<V> implements UICommandHandler {
    @Nullable
    protected WeakReference<V> mRef;

    public WeakUICommandHandler(@NonNull V viewer) {
        mRef = new WeakReference<>(viewer);
    }

    /**
     * Clears the old weak reference and points at the new viewer; the previous target is no longer
     * reachable through this handler.
     */
    public void setTarget(@NonNull V viewer) {
        if (mRef != null) {
            mRef.clear();
        }
        mRef = new WeakReference<>(viewer);
    }

    @Override
    public <T> boolean handleUICommand(@NonNull UICmd<T> cmd) {
        return false;
    }

    @Override
    public boolean onUserEvents(boolean add, int userId, @NonNull List<UserEvent> events) {
        return false;
    }

    @Override
    public boolean onUsersStatusChanged(boolean add, int users_01, @NonNull List<Long> usersStatus) {
        return false;
    }

    @Override
    public boolean onUserStatusChanged(int users_01, long usersStatus, int status) {
        return false;
    }
}
