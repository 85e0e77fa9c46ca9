package com.elsavia.cloudmeetingsdk.helper;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class StringUtils2 {
    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * The whole text in the given colour (e.g. "#1E64FF").
     */
    public static SpannableStringBuilder colorText(String text, String color) {
        SpannableStringBuilder builder = toText(text, "");
        if (!isEmpty(color)) {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * text followed by suffix, as a spannable; null parts count as empty.
     */
    public static SpannableStringBuilder toText(String text, String suffix) {
        return new SpannableStringBuilder(text == null ? "" : text).append(suffix == null ? "" : suffix);
    }
}
