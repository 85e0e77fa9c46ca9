/*
 * Orders address-book items by their sort keys using a collator for the given locale. A null key
 * is compared as an empty string, so the collator never receives null. Two references to the same
 * item return 0 without reading either key.
 */
package com.belrozo.videobox.view.mm;

import androidx.annotation.NonNull;

import com.belrozo.videobox.view.IMAddrBookItem;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public final class AddrBookSortComparator implements Comparator {
    private Collator collator;

    @Override
    public int compare(@NonNull Object left, @NonNull Object right) {
        IMAddrBookItem l = (IMAddrBookItem) left;
        IMAddrBookItem r = (IMAddrBookItem) right;
        if (l == r) {
            return 0;
        }
        String lkey = l.getSortKey();
        String rkey = r.getSortKey();
        if (lkey == null) {
            lkey = "";
        }
        if (rkey == null) {
            rkey = "";
        }

        return collator.compare(lkey, rkey);
    }

    public AddrBookSortComparator(Locale locale) {
        this.collator = Collator.getInstance(locale);
        // Primary strength compares base letters only, so keys that differ just by case or accent,
        // such as "anna" and "Ánna", compare as equal.
        collator.setStrength(Collator.PRIMARY);
    }
}
