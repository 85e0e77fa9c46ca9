/*
 * Orders buddy list entries for sorting. Each comparison walks a fixed chain of tie-breakers and
 * returns at the first one that separates the two items: unread messages first when that option is
 * on, then friends before non-friends, non-pending before pending, presence 0 before any other
 * presence, and last a locale collation of the sort key. compareBuddies repeats the same chain as
 * compare, and comparePresence holds the same presence rule.
 */
package com.belrozo.videobox.util;

import androidx.annotation.NonNull;

import com.belrozo.videobox.view.BuddyItem;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import us.zoom.androidlib.utils.StringUtil;

public final class BuddyComparator implements Comparator {
    private Collator collator;
    private boolean unreadFirst;
    private boolean groupByStatus;

    private int compareBuddies(@NonNull BuddyItem buddyItem, @NonNull BuddyItem buddyItem2) {
        if (buddyItem == buddyItem2) {
            return 0;
        }
        if (this.unreadFirst) {
            if (buddyItem.unreadMessageCount > 0 && buddyItem2.unreadMessageCount == 0) {
                return -1;
            }
            if (buddyItem2.unreadMessageCount > 0 && buddyItem.unreadMessageCount == 0) {
                return 1;
            }
        }
        if (this.groupByStatus) {
            if (buddyItem.isNoneFriend && !buddyItem2.isNoneFriend) {
                return 1;
            }
            if (!(buddyItem.isNoneFriend || !buddyItem2.isNoneFriend)) {
                return -1;
            }
            if (buddyItem.isPending && !buddyItem2.isPending) {
                return 1;
            }
            if (!(!buddyItem2.isPending || buddyItem.isPending)) {
                return -1;
            }
            if (buddyItem.presence != buddyItem2.presence) {
                int i;
                int i2 = buddyItem.presence;
                int i3 = buddyItem2.presence;
                if (i2 == 0 && i3 != 0) {
                    i = -1;
                } else if (i3 == 0 && i2 != 0) {
                    i = 1;
                } else {
                    i = 0;
                }
                if (i != 0) {
                    return i;
                }
            }
        }
        String str = getSortKey(buddyItem);
        String str2 = getSortKey(buddyItem2);
        return this.collator.compare(str, str2);
    }

    public BuddyComparator(Locale locale, boolean z) {
        this.collator = Collator.getInstance(locale);
        // Strength 0 is Collator.PRIMARY, so in most locales keys that differ only in case or
        // accents compare as equal.
        this.collator.setStrength(0);
        this.unreadFirst = z;
        // Status grouping is always on; only the unread rule is chosen by the caller.
        this.groupByStatus = true;
    }

    @Override
    public final int compare(@NonNull Object obj, @NonNull Object obj2) {
        BuddyItem buddyItem = (BuddyItem) obj;
        BuddyItem buddyItem2 = (BuddyItem) obj2;
        if (buddyItem == buddyItem2) {
            return 0;
        }
        // Only zero versus non-zero counts matter: 5 against 1 unread, or 0 against 0, falls
        // through to the next rule.
        if (this.unreadFirst) {
            if (buddyItem.unreadMessageCount > 0 && buddyItem2.unreadMessageCount == 0) {
                return -1;
            }
            if (buddyItem2.unreadMessageCount > 0 && buddyItem.unreadMessageCount == 0) {
                return 1;
            }
        }
        if (this.groupByStatus) {
            if (buddyItem.isNoneFriend && !buddyItem2.isNoneFriend) {
                return 1;
            }
            // Reads as: first is a friend and second is not, so the friend sorts first; when both
            // flags match, neither return fires.
            if (!(buddyItem.isNoneFriend || !buddyItem2.isNoneFriend)) {
                return -1;
            }
            if (buddyItem.isPending && !buddyItem2.isPending) {
                return 1;
            }
            // Reads as: second is pending and first is not, so the non-pending first item sorts
            // earlier.
            if (!(!buddyItem2.isPending || buddyItem.isPending)) {
                return -1;
            }
            // Only presence 0 is ranked: 0 against 3 gives -1, while 2 against 3 leaves i at 0 and
            // falls through to the names.
            if (buddyItem.presence != buddyItem2.presence) {
                int i;
                int i2 = buddyItem.presence;
                int i3 = buddyItem2.presence;
                if (i2 == 0 && i3 != 0) {
                    i = -1;
                } else if (i3 == 0 && i2 != 0) {
                    i = 1;
                } else {
                    i = 0;
                }
                if (i != 0) {
                    return i;
                }
            }
        }
        // Items tied on every earlier rule are settled by collating their sort keys.
        String str = getSortKey(buddyItem);
        String str2 = getSortKey(buddyItem2);
        return this.collator.compare(str, str2);
    }

    // Falls back to the e-mail when there is no sort key.
    private static String getSortKey(BuddyItem buddyItem) {
        String str = buddyItem.sortKey;
        if (StringUtil.isEmptyOrNull(str)) {
            str = buddyItem.email;
            // A null e-mail becomes the empty string, so the collator always receives a non-null
            // key.
            if (str == null) {
                str = "";
            }
        }
        return str;
    }

    /**
     * Same presence rule as the inline blocks: -1 when only the first is 0, 1 when only the second
     * is, else 0.
     */
    private static int comparePresence(int presence, int presence2) {
        if (presence == 0 && presence2 != 0) {
            return -1;
        }
        if (presence2 == 0 && presence != 0) {
            return 1;
        }
        return 0;
    }
}
