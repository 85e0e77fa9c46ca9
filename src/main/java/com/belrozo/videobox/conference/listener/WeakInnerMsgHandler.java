/*
 * Base inner message handler that refers to its viewer through a weak reference, so registering it
 * does not keep the viewer alive.
 */
package com.belrozo.videobox.conference.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.message.InnerMsg;

import java.lang.ref.WeakReference;

public class WeakInnerMsgHandler<V> implements InnerMsgHandler {
    @Nullable
    protected WeakReference<V> mRef;

    public WeakInnerMsgHandler(@NonNull V viewer) {
        mRef = new WeakReference<>(viewer);
    }

    public void setTarget(@NonNull V viewer) {
        if (mRef != null) {
            mRef.clear();
        }
        mRef = new WeakReference<>(viewer);
    }

    @Override
    public <T> boolean handleInnerMsg(@NonNull InnerMsg<T> message) {
        return false;
    }
}
