package com.belrozo.videobox.conference.model.data.state;

import androidx.annotation.NonNull;

/**
 * Text to announce for accessibility: the view it belongs to and the string to read.
 */
public final class AnnounceTextData {
    private final int viewId;
    private final int textId;

    public AnnounceTextData(int viewId, int textId) {
        this.viewId = viewId;
        this.textId = textId;
    }

    public int getViewId() {
        return viewId;
    }

    public int getTextId() {
        return textId;
    }

    @NonNull
    @Override
    public String toString() {
        return "ZmAnnounceTextData{viewId=" + viewId + ", textId=" + textId + '}';
    }
}
