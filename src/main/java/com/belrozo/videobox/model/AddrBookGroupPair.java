/*
 * Holds one address book item together with one buddy group, both set in the constructor and read
 * back through getters. Neither argument is checked, so a getter returns null if null was passed.
 */
package com.belrozo.videobox.model;

import com.belrozo.videobox.ptapp.mm.MMZoomBuddyGroup;
import com.belrozo.videobox.view.IMAddrBookItem;

public final class AddrBookGroupPair {
    private IMAddrBookItem addrBookItem;
    private MMZoomBuddyGroup buddyGroup;

    public AddrBookGroupPair(IMAddrBookItem iMAddrBookItem, MMZoomBuddyGroup mMZoomBuddyGroup) {
        this.addrBookItem = iMAddrBookItem;
        this.buddyGroup = mMZoomBuddyGroup;
    }

    public final IMAddrBookItem getAddrBookItem() {
        return this.addrBookItem;
    }

    public final MMZoomBuddyGroup getBuddyGroup() {
        return this.buddyGroup;
    }
}
