/*
 * Base polling listener that points at its viewer only through a weak reference, so the listener
 * does not keep the viewer alive. Each callback is empty, so subclasses override just the events
 * they need.
 */
package com.belrozo.videobox.conference.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.poll.PollingUI;

import java.lang.ref.WeakReference;

public class WeakPollingHandler<V> implements PollingUI.IPollingUIListener {
    @Nullable
    protected WeakReference<V> ref;

    public WeakPollingHandler(@NonNull V viewer) {
        ref = new WeakReference<>(viewer);
    }

    /**
     * Clears the old reference before pointing at the new viewer; final, so subclasses cannot
     * change how the target is swapped.
     */
    public final void setTarget(@NonNull V viewer) {
        if (ref != null) {
            ref.clear();
        }
        ref = new WeakReference<>(viewer);
    }

    @Override
    public void onPollingStatusChanged(int status, String pollingID) {
    }

    @Override
    public void onPollingResultUpdated(String pollingID) {

    }

    @Override
    public void onPollingActionResult(int paramInt1, String paramString, int markReason) {

    }

    @Override
    public void onPollingDocReceived() {

    }
}
