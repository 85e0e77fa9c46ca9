/*
 * Immutable pair of a required UICmdType and an optional payload of type T. Both fields are final
 * and assigned only by the single constructor.
 */
package com.belrozo.videobox.conference.message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class UICmd<T> {

    @NonNull
    private final UICmdType type;
    @Nullable
    private final T data;

    public UICmd(@NonNull UICmdType type, @Nullable T data) {
        this.type = type;
        this.data = data;
    }

    @NonNull
    public final UICmdType getType() {
        return type;
    }

    @Nullable
    public final T getData() {
        return data;
    }

    @NonNull
    @Override
    public final String toString() {
        return "ZmConfUICmd{"
                + "mConfUICmdType="
                + type
                + ", mData="
                + (data == null ? "" : data.toString())
                + '}';
    }

}
