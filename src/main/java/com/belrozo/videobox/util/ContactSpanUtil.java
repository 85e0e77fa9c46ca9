/*
 * Keeps contact chips as ContactSpan spans inside an EditText's Editable. updateContactSpan adds
 * or removes the chip for a BuddyItem, and addClickableContactSpan adds one that also carries a
 * ClickableSpan. Both first call find to look for a chip with the same item id, and insert places
 * each new chip right after the last chip span, so the chips stay ahead of any typed text.
 */
package com.belrozo.videobox.util;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.belrozo.videobox.view.ContactSpan;
import com.belrozo.videobox.view.mm.BuddyItem;

import us.zoom.androidlib.utils.StringUtil;

/**
 * Keeps the picked contacts as chips at the start of a text field: one chip per item id, in the
 * order picked; what is typed after them is the search text.
 */
public final class ContactSpanUtil {

    private ContactSpanUtil() {
    }

    /** Adds the item's chip (once) or removes it. */
    public static void updateContactSpan(@Nullable Context context, EditText editText, boolean add, BuddyItem item) {
        // A null context or item is a no-op, because insert needs the context for the display
        // density.
        if (context == null || item == null) {
            return;
        }
        Editable text = editText.getText();
        ContactSpan existing = find(text, item.getItemId());
        if (!add) {
            if (existing != null) {
                // Deleting the chip's whole character range also drops the span, since it has no
                // characters left.
                text.delete(text.getSpanStart(existing), text.getSpanEnd(existing));
            }
            return;
        }
        // Adding an id that already has a chip does nothing, so each id keeps at most one chip.
        if (existing == null) {
            insert(context, editText, item, null);
        }
    }

    /** Adds a chip that does something when tapped. */
    public static void addClickableContactSpan(@Nullable Context context, EditText editText, BuddyItem item, ClickableSpan onClick) {
        if (context == null || item == null || find(editText.getText(), item.getItemId()) != null) {
            return;
        }
        insert(context, editText, item, onClick);
        // Without LinkMovementMethod, taps on the ClickableSpan would never reach its onClick.
        editText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void insert(Context context, EditText editText, BuddyItem item, @Nullable ClickableSpan onClick) {
        Editable text = editText.getText();
        ContactSpan[] spans = text.getSpans(0, text.length(), ContactSpan.class);
        // The chip goes at the end of the span that getSpans lists last, or at 0 when there is
        // none. For example, with "Ann" at 0–3 and "Bob" at 3–6 listed in that order, at is 6.
        int at = spans.length == 0 ? 0 : text.getSpanEnd(spans[spans.length - 1]);
        // An empty or null screen name falls back to the item id as the chip's text.
        String name = StringUtil.isEmptyOrNull(item.getScreenName()) ? item.getItemId() : item.getScreenName();
        SpannableString chip = new SpannableString(name);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the chip out of its span.
        chip.setSpan(new ContactSpan(context.getResources().getDisplayMetrics().density, item), 0, chip.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (onClick != null) {
            chip.setSpan(onClick, 0, chip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text.insert(at, chip);
    }

    @Nullable
    private static ContactSpan find(Editable text, String itemId) {
        for (ContactSpan span : text.getSpans(0, text.length(), ContactSpan.class)) {
            // The first chip whose BuddyItem id matches wins; ids are compared with isSameString.
            if (StringUtil.isSameString(itemId, span.getBuddyItem().getItemId())) {
                return span;
            }
        }
        return null;
    }
}
