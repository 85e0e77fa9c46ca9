/*
 * Immutable pairing of a share type with its payload; the factory expects a Uri or Bitmap, a
 * String, a ShareWebUrl or no payload, depending on the type.
 */
package com.belrozo.videobox.share.content;

import androidx.annotation.NonNull;

public final class ShareContentInfo<T> {
    @NonNull
    private final ShareContentType shareType;
    private final T data;

    public ShareContentInfo(@NonNull ShareContentType shareType, T data) {
        this.shareType = shareType;
        this.data = data;
    }

    @NonNull
    public final ShareContentType getShareType() {
        return shareType;
    }

    public final T getData() {
        return data;
    }
}
