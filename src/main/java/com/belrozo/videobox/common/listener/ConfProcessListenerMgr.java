/*
 * Process-wide singleton that fans conference callbacks and activity start/stop events out to
 * ConfProcessListenerBase objects. Each callback reaches every listener in registration order, and
 * the results are OR-ed together. So one listener returning true marks the call handled without
 * skipping the rest. The list is copy-on-write: a listener may add or remove listeners during
 * dispatch, while that dispatch keeps iterating the list as it was when it began. Start and stop
 * events arrive only after init has registered this object with an Application.
 */
package com.belrozo.videobox.common.listener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.common.process.ConfProcessListenerBase;
import com.belrozo.videobox.conference.message.NativeMsg;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry point of the conference engine's callbacks into the Java layer. The engine calls
 * onConfNativeMsg / onUserStatusChanged / onUserEvent on the main thread; each registered listener
 * gets them in order. Registered on the application, it also relays the activities' start and stop.
 */
public final class ConfProcessListenerMgr implements Application.ActivityLifecycleCallbacks {
    private static final ConfProcessListenerMgr instance = new ConfProcessListenerMgr();
    private final CopyOnWriteArrayList<ConfProcessListenerBase> listeners = new CopyOnWriteArrayList<>();
    @Nullable
    private Application application;

    private ConfProcessListenerMgr() {
    }

    public static ConfProcessListenerMgr getInstance() {
        return instance;
    }

    public void init(@NonNull Application app) {
        // Calling init again with the same Application returns early, so the callbacks are not
        // registered twice on it.
        if (application == app) {
            return;
        }
        // Moving to another Application first unregisters from the old one, so events are not
        // relayed from both.
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        application = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    public void addListener(@NonNull ConfProcessListenerBase listener) {
        for (ConfProcessListenerBase l : listeners) {
            // one listener of each kind
            if (l.getClass() == listener.getClass()) {
                return;
            }
        }
        listeners.add(listener);
    }

    public void removeListener(@NonNull ConfProcessListenerBase listener) {
        listeners.remove(listener);
    }

    public <T> boolean onConfNativeMsg(@NonNull NativeMsg<T> msg) {
        boolean handled = false;
        for (ConfProcessListenerBase l : listeners) {
            // Uses |= rather than ||, so later listeners still get the message after an earlier
            // one handled it.
            handled |= l.onConfNativeMsg(msg);
        }
        return handled;
    }

    public boolean onUserStatusChanged(int cmd, long userId, int userAction) {
        boolean handled = false;
        for (ConfProcessListenerBase l : listeners) {
            handled |= l.onUserStatusChanged(cmd, userId, userAction);
        }
        return handled;
    }

    public boolean onUserEvent(int eventType, long userId, long addrId, int groupId) {
        boolean handled = false;
        for (ConfProcessListenerBase l : listeners) {
            handled |= l.onUserEvent(eventType, userId, addrId, groupId);
        }
        return handled;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Each listener keeps its own started count, so it sees its first start and last stop as
        // moves to the foreground and background.
        for (ConfProcessListenerBase l : listeners) {
            l.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        for (ConfProcessListenerBase l : listeners) {
            l.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
