/*
 * Looks up one buddy by jid in the messenger and wraps it as an address-book item.
 */
package com.belrozo.videobox.ptapp.mm;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.view.IMAddrBookItem;

/** The signed-in account's buddies as address-book items, read from the messenger. */
public class ZMBuddySyncInstance {

    private static final ZMBuddySyncInstance instance = new ZMBuddySyncInstance();

    public static ZMBuddySyncInstance getInsatance() {
        return instance;
    }

    @Nullable
    public IMAddrBookItem getBuddyByJid(@Nullable String jid) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        // A missing messenger and an unknown jid both end in null rather than an exception.
        ZoomBuddy buddy = messenger == null ? null : messenger.getBuddyWithJID(jid);
        return buddy == null ? null : IMAddrBookItem.fromZoomBuddy(buddy);
    }
}
