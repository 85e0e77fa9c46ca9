package com.elsavia.cloudmeetingsdk.view.customEditText;

import android.text.InputFilter;
import android.text.Spanned;

public class ByteLengthInputFilter implements InputFilter {

    public ByteLengthInputFilter() {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int oldLength = getByteLength(dest.toString()) - getByteLength(dest.subSequence(dstart, dend).toString());
        int inputLength = getByteLength(source.subSequence(start, end).toString());

        // Refuses a chunk that would take the text, less any replaced selection, past 50. A chunk
        // is refused whole, so 48 + 4 is refused. An empty source only ever yields "", so deletions
        // still work.
        if (oldLength + inputLength > 50) {
            return "";//不输入任何字符
        }
        return null;
    }

    /**
     * 计算字节长度
     */
    public int getByteLength(String strContent) {
        // Chars above 255 count 2 and others count 1, so "ab中" gives 4.
        int strLength = 0;
        for (int i = 0; i < strContent.length(); ++i) {
            if (strContent.charAt(i) > 255) {
                strLength += 2;
            } else {
                strLength++;
            }
        }
        return strLength;
    }
}
