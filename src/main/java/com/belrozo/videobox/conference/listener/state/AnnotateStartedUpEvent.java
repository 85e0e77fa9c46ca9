/*
 * Carries two values reported when annotation starts up: whether the annotation is the user's own,
 * and a numeric view handle. The constructor sets both, and the getters only return them.
 */
package com.belrozo.videobox.conference.listener.state;

import androidx.annotation.NonNull;

public final class AnnotateStartedUpEvent {
    private final boolean mySelfAnnotation;
    /**
     * The handle is kept as a raw long and is not interpreted in this class.
     */
    private final long viewHandle;

    public AnnotateStartedUpEvent(boolean mySelfAnnotation, long viewHandle) {
        this.mySelfAnnotation = mySelfAnnotation;
        this.viewHandle = viewHandle;
    }

    public boolean isMySelfAnnotation() {
        return mySelfAnnotation;
    }

    public long getViewHandle() {
        return viewHandle;
    }

    @NonNull
    @Override
    public String toString() {
        return "ZmAnnotateStartedUpEvent{" +
                "isMySelfAnnotation=" + mySelfAnnotation +
                ", viewHandle=" + viewHandle +
                '}';
    }
}
