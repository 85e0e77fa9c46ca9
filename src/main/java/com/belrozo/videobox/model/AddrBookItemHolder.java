/*
 * Wraps a single address book item that is set once in the constructor, since there is no setter.
 * A null item is stored as given.
 */
package com.belrozo.videobox.model;

import com.belrozo.videobox.view.IMAddrBookItem;

public final class AddrBookItemHolder {
    private IMAddrBookItem addrBookItem;

    public AddrBookItemHolder(IMAddrBookItem iMAddrBookItem) {
        this.addrBookItem = iMAddrBookItem;
    }

    public final IMAddrBookItem getAddrBookItem() {
        return this.addrBookItem;
    }
}
