/*
 * Records activity lifecycle handlers as they are added and removed, and hands out the set for
 * callers to iterate.
 */
package com.belrozo.videobox.conference.dispatch;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.listener.ActivityLifecycleHandler;

import java.util.HashSet;

public final class ActivityListenerSet implements ActivityListener {
    /**
     * A handler added twice is kept once, so one removal drops it.
     */
    private HashSet<ActivityLifecycleHandler> listeners = new HashSet<>();

    @Override
    public final void onListenerAdded(@NonNull ActivityLifecycleHandler listener) {
        this.listeners.add(listener);
    }

    @Override
    public final void onListenerRemoved(@NonNull ActivityLifecycleHandler listener) {
        this.listeners.remove(listener);
    }


    @NonNull
    public final HashSet<ActivityLifecycleHandler> getListeners() {
        return this.listeners;
    }
}
