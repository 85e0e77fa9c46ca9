/*
 * Input filter that drops an entire insertion when any of its chars falls in one of a fixed set of
 * symbol, format, surrogate, private-use or variation-selector ranges, and otherwise keeps the
 * insertion unchanged. The scan in filter hands each char to isSpecialSymbol, which holds all the
 * range tests.
 */
package com.elsavia.basemodule.customedittext;

import android.text.InputFilter;
import android.text.Spanned;

public class EmojiInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Scans the whole source from index 0, not just start to end, and one match rejects
        // everything, so pasting "ab" followed by one flagged symbol inserts nothing at all.
        for (int index = 0; index < source.length(); index++) {
            if (isSpecialSymbol(source.charAt(index))) {
                return "";
            }
        }
        return source;
    }

    // 判断是否为表情或特殊符号
    private boolean isSpecialSymbol(int codePoint) {
        // Receives a UTF-16 char widened to int, so a character above 0xFFFF reaches this test as
        // two surrogate halves, the first of them in 0xD800 to 0xDBFF, and is caught by the
        // surrogate range.
        return (codePoint >= 0x2600 && codePoint <= 0x27BF) // 杂项符号与符号字体
                || codePoint == 0x303D
                || codePoint == 0x2049
                || codePoint == 0x203C
                || (codePoint >= 0x2000 && codePoint <= 0x200F)
                || (codePoint >= 0x2028 && codePoint <= 0x202F)
                || codePoint == 0x205F
                || (codePoint >= 0x2065 && codePoint <= 0x206F)
                || (codePoint >= 0x2100 && codePoint <= 0x214F) // 字母符号
                || (codePoint >= 0x2300 && codePoint <= 0x23FF) // 各种技术符号
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF) // 箭头C
                || (codePoint >= 0x2900 && codePoint <= 0x297F) // 箭头B
                || (codePoint >= 0x3200 && codePoint <= 0x32FF) // 带圈字符
                || (codePoint >= 0xD800 && codePoint <= 0xDFFF) // 代理区
                || (codePoint >= 0xE000 && codePoint <= 0xF8FF) // 私有编辑区域
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F) // 变体选择符
                || codePoint >= 0x10000
                ;
    }
}
