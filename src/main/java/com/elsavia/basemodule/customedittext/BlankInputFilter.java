/*
 * Input filter that turns an insertion made only of whitespace into an empty one, so nothing is
 * inserted, and passes any other insertion through unchanged.
 */
package com.elsavia.basemodule.customedittext;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class BlankInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return TextUtils.isEmpty(source.toString().trim()) ? "" : source;
    }
}
