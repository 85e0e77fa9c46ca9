/*
 * Callbacks a handler gets when an activity is created, destroyed or resumed.
 */
package com.belrozo.videobox.conference.listener;

import androidx.annotation.NonNull;

import us.zoom.androidlib.app.ZMActivity;

public interface ActivityLifecycleHandler {
    void onActivityCreate(@NonNull ZMActivity activity);
    void onActivityDestroy();
    void onActivityResume();
}
