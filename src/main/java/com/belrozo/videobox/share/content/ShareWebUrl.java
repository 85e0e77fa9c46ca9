/*
 * Wraps the URL string that the factory requires as the WebView payload.
 */
package com.belrozo.videobox.share.content;

import androidx.annotation.NonNull;

public final class ShareWebUrl {
    @NonNull
    private final String url;

    public ShareWebUrl(@NonNull String url) {
        this.url = url;
    }

    @NonNull
    public final String getUrl() {
        return url;
    }
}
