/*
 * Picks a shown name from three sources in a fixed order, skipping any that is null or empty.
 */
package com.belrozo.videobox.ptapp.mm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.view.IMAddrBookItem;

import us.zoom.androidlib.utils.StringUtil;

/** The name a buddy is shown under: the address-book name, else the screen name, else the email. */
public final class BuddyNameUtil {

    private BuddyNameUtil() {
    }

    @NonNull
    public static String getBuddyDisplayName(@NonNull ZoomBuddy buddy, @Nullable IMAddrBookItem item) {
        // For example, an address-book item with an empty screen name falls through to the buddy's
        // own screen name, and if that is empty too, to the email.
        if (item != null && !StringUtil.isEmptyOrNull(item.getScreenName())) {
            return item.getScreenName();
        }
        if (!StringUtil.isEmptyOrNull(buddy.getScreenName())) {
            return buddy.getScreenName();
        }
        return StringUtil.safeString(buddy.getEmail());
    }

    @NonNull
    public static String getMyDisplayName(@NonNull ZoomBuddy myself) {
        return getBuddyDisplayName(myself, null);
    }
}
