/*
 * Wraps a required InnerMsgType together with an optional payload of generic type T. The type is
 * final and set once in the constructor. The payload is also set there, and this class never
 * changes it afterward; it only reads it through getData and toString.
 */
package com.belrozo.videobox.conference.message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.context.BaseConfController;

public final class InnerMsg<T> {
    @NonNull
    private final InnerMsgType msgType;
    @Nullable
    private T data;
    @Nullable
    private BaseConfController uiGroupSession;

    public InnerMsg(@NonNull InnerMsgType msgType, @Nullable T data) {
        this.msgType = msgType;
        this.data = data;
    }

    @NonNull
    public final InnerMsgType getMsgType() {
        return msgType;
    }

    @Nullable
    public final T getData() {
        return data;
    }

    @NonNull
    @Override
    public final String toString() {
        return "ZmInnerMsg{"
                + "mMsgType="
                + msgType
                + ", mData="
                + (data == null ? "mData" : data.toString())
                + ", mUIGroupSession="
                + uiGroupSession
                + '}';
    }

}
