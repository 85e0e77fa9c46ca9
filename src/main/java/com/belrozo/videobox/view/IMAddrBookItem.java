package com.belrozo.videobox.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.mm.ZoomBuddy;

import java.io.Serializable;

/**
 * One contact of the address book: the buddy's JID, name and email.
 */
public class IMAddrBookItem implements Serializable {
    private static final long serialVersionUID = 1L;

    @NonNull
    private final String jid;
    @Nullable
    private final String screenName;
    @Nullable
    private final String email;

    public IMAddrBookItem(@NonNull String jid, @Nullable String screenName, @Nullable String email) {
        this.jid = jid;
        this.screenName = screenName;
        this.email = email;
    }

    @NonNull
    public static IMAddrBookItem fromZoomBuddy(@NonNull ZoomBuddy buddy) {
        return new IMAddrBookItem(buddy.getJid(), buddy.getScreenName(), buddy.getEmail());
    }

    @NonNull
    public String getJid() {
        return jid;
    }

    @Nullable
    public String getScreenName() {
        return screenName;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    /** Contacts are listed in the order of their screen names. */
    @Nullable
    public String getSortKey() {
        return screenName;
    }

    /** The address the contact is reached at. */
    @Nullable
    public String getAccountEmail() {
        return email;
    }

    /** A contact known by an email address only, not a messenger buddy; these items are all buddies. */
    public boolean ismIsExtendEmailContact() {
        return false;
    }

    @NonNull
    @Override
    public String toString() {
        return screenName != null ? screenName : jid;
    }
}
