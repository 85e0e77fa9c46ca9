/*
 * Parses the HTML in legacy mode, then swaps every URLSpan in the result for a ClickableSpan over
 * the same range. That span hands the view, the link's URL and its visible text to the listener.
 */
package us.zoom.androidlib.util;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Turns an HTML string into text whose links call a listener instead of opening a browser.
 */
public final class ZMHtmlUtil {

    public interface OnURLSpanClickListener {
        void onClick(View view, String url, String text);
    }

    private ZMHtmlUtil() {
    }

    @NonNull
    public static CharSequence fromHtml(@Nullable Context context, @Nullable String html,
                                        @Nullable final OnURLSpanClickListener listener) {
        // A null input parses as empty text, so the result is never null.
        Spanned spanned = Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        for (final URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            final String text = builder.subSequence(start, end).toString();
            // The URLSpan is removed before the new span is set. If both stayed, a click would
            // also run URLSpan's own handler, which opens the link.
            builder.removeSpan(span);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // With a null listener the links still render as clickable but do nothing.
                    if (listener != null) {
                        listener.onClick(widget, span.getURL(), text);
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
