package com.belrozo.videobox.view.mm;

import androidx.annotation.Nullable;

import com.belrozo.videobox.view.IMAddrBookItem;

/**
 * A buddy row of the contact pickers. A fake item stands for a group, or some of its members, in
 * the picked-contacts field.
 */
public class BuddyItem extends ListItem2 {

    @Nullable
    private IMAddrBookItem addrBookItem;
    private boolean fakeContactsListItem;

    public BuddyItem() {
    }

    public BuddyItem(IMAddrBookItem item) {
        addrBookItem = item;
        setItemId(item.getJid());
        setBuddyJid(item.getJid());
        setScreenName(item.getScreenName());
    }

    @Nullable
    public IMAddrBookItem getAddrBookItem() {
        return addrBookItem;
    }

    public boolean isFakeContactsListItem() {
        return fakeContactsListItem;
    }

    public void setFakeContactsListItem(boolean fake) {
        fakeContactsListItem = fake;
    }
}
