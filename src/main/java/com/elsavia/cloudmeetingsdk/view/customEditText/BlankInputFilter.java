/*
 * Accepts a typed or pasted chunk unchanged unless it is empty or only whitespace, in which case
 * the chunk is replaced by nothing.
 */
package com.elsavia.cloudmeetingsdk.view.customEditText;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class BlankInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return TextUtils.isEmpty(source.toString().trim()) ? "" : source;
    }
}
