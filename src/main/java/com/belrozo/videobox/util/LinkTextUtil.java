/*
 * Formats the string resource with the link's words, then marks the first occurrence of those
 * words as a ClickableSpan that opens the URL.
 */
package com.belrozo.videobox.util;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.utils.StringUtil;

/**
 * Puts a text with one tappable link into a TextView: the string resource takes the link's
 * words as its argument, and tapping them opens the URL.
 */
public final class LinkTextUtil {

    private LinkTextUtil() {
    }

    public static void setLinkText(@NonNull final ZMActivity activity, @NonNull TextView view, int textRes,
                                   @NonNull String linkText, @Nullable final String url) {
        String text = activity.getString(textRes, linkText);
        SpannableString span = new SpannableString(text);
        // indexOf finds the first occurrence of the words, so an earlier identical run of text in
        // the resource would take the link instead.
        int start = text.indexOf(linkText);
        // When the words are not found (start is -1) or the URL is empty, the text is still set,
        // but without a link.
        if (start >= 0 && !StringUtil.isEmptyOrNull(url)) {
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // ACTION_VIEW on the parsed URI lets the system choose the handler, usually a
                    // browser.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is needed for the TextView to deliver taps to the span.
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
        view.setText(span);
    }
}
