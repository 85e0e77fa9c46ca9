package com.belrozo.videobox.share;

import androidx.annotation.Nullable;

import com.belrozo.annotate.AnnoDrawingView;

/**
 * Keeps the drawing view of a shared content across page changes.
 */
public class ShareCacheHolder {
    @Nullable
    private final AnnoDrawingView cacheDrawingView;

    public ShareCacheHolder(@Nullable AnnoDrawingView cacheDrawingView) {
        this.cacheDrawingView = cacheDrawingView;
    }

    @Nullable
    public AnnoDrawingView getCacheDrawingView() {
        return cacheDrawingView;
    }
}
