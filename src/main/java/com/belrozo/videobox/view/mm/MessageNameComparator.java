package com.belrozo.videobox.view.mm;

import androidx.annotation.NonNull;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Performs locale sensitive comparisons between contact names.
 */
public final class MessageNameComparator implements Comparator {
    private Collator collator;

    @Override
    public int compare(@NonNull Object obj1, @NonNull Object obj2) {
        ContactListModel.ContactItem contact1 = (ContactListModel.ContactItem) obj1;
        ContactListModel.ContactItem contact2 = (ContactListModel.ContactItem) obj2;

        if (contact1 == contact2) {
            return 0;
        }

        String k1 = getSortKey(contact1);
        String k2 = getSortKey(contact2);

        return collator.compare(k1, k2);
    }


    /**
     * Construct MessageNameComparator.
     * @param locale locale that is used to instantiate a {@link Collator}
     * object via {@link Collator#getInstance(Locale)}.
     */
    public MessageNameComparator(Locale locale) {
        collator = Collator.getInstance(locale);
        // PRIMARY strength ignores case and accent differences, so "a" and "Á" compare equal.
        collator.setStrength(Collator.PRIMARY);
    }

    @NonNull
    private static String getSortKey(ContactListModel.ContactItem contact) {
        String k1 = contact.getSortName();

        // A null sort name becomes an empty key, so the collator never receives null.
        return k1 == null ? "" : k1;
    }
}
