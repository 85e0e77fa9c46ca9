/*
 * Pairs a required NativeMsgType with an optional payload of generic type T. The one-argument
 * constructor leaves the payload null. getData returns that null as-is, and toString renders it as
 * empty text. No setters exist, so both fields keep their constructor values.
 */
package com.belrozo.videobox.conference.message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class NativeMsg<T> {

    @NonNull
    private final NativeMsgType type;
    @Nullable
    private T data;

    public NativeMsg(@NonNull NativeMsgType type) {
        this.type = type;
    }

    public NativeMsg(@NonNull NativeMsgType type, @Nullable T data) {
        this.type = type;
        this.data = data;
    }

    public final NativeMsgType getType() {
        return type;
    }

    @Nullable
    public final T getData() {
        return data;
    }

    @NonNull
    @Override
    public final String toString() {
        return "ZmConfNativeMsg{"
                + "mZmConfNativeMsgType="
                + type.toString()
                + ", mData="
                + (data == null ? "" : data.toString())
                + '}';
    }
}
