/*
 * Checks names for disallowed characters and cuts text to a maximum length, both counting UTF-16
 * chars.
 */
package com.elsavia.meetingrecordmodule.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class StringUtils2 {

    //获取长度 
    public static int stringLength(String s) {
        return s.length();
    }

    public static boolean containsInvalidChars(String s) throws PatternSyntaxException {
        // Allowed characters are ASCII letters, digits, underscore, hyphen, ASCII and full-width
        // commas and parentheses, and CJK ideographs U+4E00 to U+9FA5. Anything else, spaces
        // included, makes find() return true, so "会议_1" gives false and "a b" gives true.
        String regex = "[^a-zA-Z0-9_\\-，,()（）\\u4E00-\\u9FA5]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(s);
        return matcher.find();
    }

    //截取字符串
    public static String truncateToLength(String str, int length) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (stringLength(str) <= length) {
            return str;
        }
        // Grows a prefix one char at a time until it is longer than length, then drops the last
        // char: "abcdef" with length 3 stops at "abcd" and returns "abc".
        char[] charArr = str.toCharArray();
        for (int i = 0; i < charArr.length; ++i) {
            StringBuilder currentLenStr = new StringBuilder();
            for (int j = 0; j <= i; j++) {
                currentLenStr.append(charArr[j]);
            }
            if (stringLength(currentLenStr.toString()) > length) {
                return currentLenStr.replace(currentLenStr.length() - 1, currentLenStr.length(), "")
                        .toString();
            }
        }
        return "";
    }
}
