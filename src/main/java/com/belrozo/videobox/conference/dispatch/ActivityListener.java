/*
 * Callback contract for adding and removing activity lifecycle handlers; ActivityListenerSet keeps
 * them in a set.
 */
package com.belrozo.videobox.conference.dispatch;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.listener.ActivityLifecycleHandler;

public interface ActivityListener {
    void onListenerAdded(@NonNull ActivityLifecycleHandler listener);
    void onListenerRemoved(@NonNull ActivityLifecycleHandler listener);
}
