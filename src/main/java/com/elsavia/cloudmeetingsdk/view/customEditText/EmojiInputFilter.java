/*
 * Rejects a whole typed or pasted chunk when any of its characters falls in one of a fixed set of
 * code ranges, and otherwise keeps it as is.
 */
package com.elsavia.cloudmeetingsdk.view.customEditText;

import android.text.InputFilter;
import android.text.Spanned;

public class EmojiInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 遍历输入的字符串，排除表情符号
        for (int i = 0; i < source.length(); i++) {
            // Checks each UTF-16 unit of the full source, not just start to end, so one match
            // anywhere drops the entire chunk. A character outside the Basic Multilingual Plane
            // arrives as a surrogate pair and is caught by the 0xD800–0xDFFF range.
            if (isEmojiCodePoint(source.charAt(i))) {
                return "";
            }
        }
        return source;
    }

    // 辅助方法，检查字符是否为表情符号
    private boolean isEmojiCodePoint(int codePoint) {
        return (codePoint >= 0x2600 && codePoint <= 0x27BF)||
                codePoint == 0x303D ||
                codePoint == 0x2049 ||
                codePoint == 0x203C ||
                codePoint >= 0x2000 && codePoint <= 0x200F ||
                codePoint >= 0x2028 && codePoint <= 0x202F ||
                codePoint == 0x205F ||
                codePoint >= 0x2065 && codePoint <= 0x206F ||
                codePoint >= 0x2100 && codePoint <= 0x214F ||
                codePoint >= 0x2300 && codePoint <= 0x23FF||
                codePoint >= 0x2B00 && codePoint <= 0x2BFF ||
                codePoint >= 0x2900 && codePoint <= 0x297F ||
                codePoint >= 0x3200 && codePoint <= 0x32FF ||
                codePoint >= 0xD800 && codePoint <= 0xDFFF ||
                codePoint >= 0xE000 && codePoint <= 0xF8FF ||
                codePoint >= 0xFE00 && codePoint <= 0xFE0F ||
                codePoint >= 0x10000;
    }

}
