/*
 * Filters text typed into an edit field and rejects any insertion that contains one of nine
 * characters: / : \ * ? " < > |. Returning "" drops the insertion, while returning source accepts
 * it unchanged.
 */
package com.elsavia.basemodule.customedittext;

import android.text.InputFilter;
import android.text.Spanned;

public class FileNameInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 遍历CharSequence中的每个字符并进行过滤
        for (int i = 0; i < source.length(); i++) {
            // A single bad character rejects the whole insertion. For example, pasting "a:b"
            // inserts nothing at all, not "ab".
            char c = source.charAt(i);
            // 检查字符是否为非法字符
            if (isIllegalFileNameChar(c)) {
                // 如果发现非法字符，返回空字符串
                return "";
            }
        }
        // 如果不包含非法字符，则返回原始字符串
        return source;
    }

    /**
     * 判断一个字符是否是文件名中的非法字符
     *
     * @param c 需要判断的字符
     * @return 如果字符是非法的则返回true，否则返回false
     */
    private boolean isIllegalFileNameChar(char c) {
        // Exactly these nine characters are rejected; all other characters, including control
        // characters, pass.
        return c == '/' || c == ':' || c == '\\' || c == '*' || c == '?' || c == '"' || c == '<' || c == '>' || c == '|';
    }
}
