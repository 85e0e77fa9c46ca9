package com.elsavia.basemodule.customedittext;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * <h1>禁止输入emoji表情的过滤器</h1>
 */
public class SymbolInputFilter implements InputFilter {
    /**
     * Scans all of source, not only start..end. A single blocked character drops the whole
     * insertion, while accepted input is returned unchanged. The text already in dest is never
     * altered.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 遍历CharSequence中的每个字符并进行过滤
        for (int i = 0; i < source.length(); i++) {
            // Checks are per UTF-16 unit, so the codePoint >= 0x10000 test never matches. An emoji
            // such as U+1F600 arrives as 0xD83D 0xDE00 and is caught by the surrogate range
            // instead.
            char c = source.charAt(i);
            // 判断字符是否在阻止列表中
            if (isBlockedCodePoint(c)) {
                // 如果匹配到被阻止的字符，返回空字符串
                return "";
            }
        }
        // 如果不包含被阻止的字符，则返回原始字符串
        return source;
    }

    /**
     * 判断一个字符是否是被阻止的代码点
     *
     * @param codePoint 需要判断的代码点
     * @return 如果代码点在阻止列表中则返回true，否则返回false
     */
    private boolean isBlockedCodePoint(int codePoint) {
        // The 0x2000–0x200F range also blocks typographic spaces and zero-width characters, not
        // only symbols.
        return (codePoint >= 0x2600 && codePoint <= 0x27BF) || // Miscellaneous Symbols and Dingbats
                (codePoint == 0x303D) || // Part alternation mark
                (codePoint == 0x2049) || // Exclamation question mark
                (codePoint == 0x203C) || // Double exclamation mark
                (codePoint >= 0x2000 && codePoint <= 0x200F) || // General Punctuation
                (codePoint >= 0x2028 && codePoint <= 0x202F) || // General Punctuation
                (codePoint == 0x205F) || // Medium Mathematical Space
                (codePoint >= 0x2065 && codePoint <= 0x206F) || // General Punctuation format characters
                (codePoint >= 0x2100 && codePoint <= 0x214F) || // Letter-like
                (codePoint >= 0x2300 && codePoint <= 0x23FF) || // Miscellaneous Technical
                (codePoint >= 0x2B00 && codePoint <= 0x2BFF) || // Miscellaneous Symbols and Arrows
                (codePoint >= 0x2900 && codePoint <= 0x297F) || // Supplemental Arrows-B
                (codePoint >= 0x3200 && codePoint <= 0x32FF) || // Enclosed CJK Letters and Months
                (codePoint >= 0xD800 && codePoint <= 0xDFFF) || // Surrogates
                (codePoint >= 0xE000 && codePoint <= 0xF8FF) || // Private Use Area
                (codePoint >= 0xFE00 && codePoint <= 0xFE0F) || // Variation Selectors
                (codePoint >= 0x10000); // Supplementary planes
    }
}
