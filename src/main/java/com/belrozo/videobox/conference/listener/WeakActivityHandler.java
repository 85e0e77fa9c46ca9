/*
 * Base activity lifecycle handler that refers to its viewer only through a weak reference, so it
 * does not keep the viewer alive; every callback is empty.
 */
package com.belrozo.videobox.conference.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import us.zoom.androidlib.app.ZMActivity;

public class WeakActivityHandler<V> implements ActivityLifecycleHandler {
    @Nullable
    protected WeakReference<V> mRef;

    public WeakActivityHandler(@NonNull V viewer) {
        mRef = new WeakReference<>(viewer);
    }

    /**
     * Clears the old reference before replacing it, so the previous viewer is no longer reachable
     * here.
     */
    public void setTarget(@NonNull V viewer) {
        if (mRef != null) {
            mRef.clear();
        }
        mRef = new WeakReference<>(viewer);
    }

    @Override
    public void onActivityCreate(@NonNull ZMActivity activity) {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityResume() {

    }
}
