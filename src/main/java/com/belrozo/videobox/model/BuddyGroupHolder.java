/*
 * Wraps a single buddy group that is set once in the constructor, since there is no setter. A null
 * group is stored as given.
 */
package com.belrozo.videobox.model;

import com.belrozo.videobox.ptapp.mm.MMZoomBuddyGroup;

public final class BuddyGroupHolder {
    private MMZoomBuddyGroup buddyGroup;

    public BuddyGroupHolder(MMZoomBuddyGroup mMZoomBuddyGroup) {
        this.buddyGroup = mMZoomBuddyGroup;
    }

    public final MMZoomBuddyGroup getBuddyGroup() {
        return this.buddyGroup;
    }
}
