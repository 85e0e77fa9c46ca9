/*
 * String helpers for blank checks, reading TextView text and regrouping digit strings with a
 * separator.
 */
package com.elsavia.ztapp.unified.common.util2;

import android.text.TextUtils;
import android.widget.TextView;

public class StringUtils2 {

    public static boolean isBlank(String text) {
        // Also treats the literal "null", in any case and ignoring surrounding spaces, as blank; a
        // whitespace-only string is not blank.
        return  (text == null || text.length() == 0 || "null".equalsIgnoreCase(text.trim()));
    }

    public static String getText(TextView tv){
        CharSequence vc = tv.getText();
        return !TextUtils.isEmpty(vc)?vc.toString():"";
    }


    /**
     * 添加字符串分隔符
     *
     * @param str       被格式化的字符串
     * @param separator 分隔符
     * @return 格式化后的字符串
     */
    public static String formatWithSeparator(String str, String separator) {
        if (isBlank(str)) {
            return "";
        }

        String rex = "(\\d{3})" + separator + "?(\\d{0,4})" + separator + "?(\\d{0,4})";
        String re1 = str.replace(separator, "");
        // The separator goes into the regex unescaped. For example, "13812345678" with " " gives
        // groups 138, 1234 and 5678, so "138 1234 5678". "138" yields "138  ", which trim reduces
        // to "138", but trim only strips whitespace separators.
        return re1.replaceAll(rex, "$1" + separator + "$2" + separator + "$3").trim();
    }
}
