/*
 * Pairs a video render item with two flags, enabled and visible. Which constructor is used decides
 * their values, and no setter changes them afterwards.
 */
package com.belrozo.videobox.model;

import com.belrozo.videobox.view.VideoRenderItem;

public final class ContactEntry {
    private boolean enabled;
    private boolean visible;
    private VideoRenderItem view;

    public final VideoRenderItem getView() {
        return this.view;
    }

    /**
     * This form gives an entry that is enabled but not visible, because visible keeps Java's
     * default of false.
     */
    public ContactEntry(VideoRenderItem videoRenderItem) {
        this.view = videoRenderItem;
        this.enabled = true;
    }

    // The byte parameter only selects this variant: disabled and visible.
    public ContactEntry(VideoRenderItem videoRenderItem, byte marker) {
        this.view = videoRenderItem;
        this.enabled = false;
        this.visible = true;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean isVisible() {
        return this.visible;
    }
}
