/*
 * Text helpers for mixed Chinese and Latin text, counted in units. A Chinese character, digit or
 * punctuation mark is one unit, and a run of Latin letters is one word. PUNCTUATIONS is searched
 * as a plain character list, not as a regex, so its square brackets, backslash and space count as
 * punctuation too.
 */
package com.elsavia.cloudmeetingsdk.helper;

import android.text.TextUtils;

public class StringUtils3 {
    /** 标点符号集合 */
    private static final String PUNCTUATIONS = "[`~!@#$^&()=|{}':;',\\[\\].<>/?~\uff01@#\uffe5\u2026\u2026&\uff08\uff09\u2014\u2014|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c'\u3002\uff0c\u3001\uff1f ]";

    /**
     * 去除开头标点符号
     * @param sourceText
     */
    public static String trimLeadingSymbols(String sourceText) {
        if(sourceText == null || sourceText.length() == 0){
            return "";
        }
        if(sourceText.length() == 1 && PUNCTUATIONS.contains(sourceText)){
            return "";
        }

        // Returns from the first character outside the set, e.g. "?!ok" gives "ok". If the last
        // character is also in the set, the whole text was punctuation and "" is returned.
        for (int i = 0; i < sourceText.length(); i++) {
            if(PUNCTUATIONS.indexOf(sourceText.charAt(i)) == -1){
                return sourceText.substring(i);
            }else if(i >= sourceText.length()-1){
                return "";
            }
        }
        return sourceText;
    }

    /**
     * 从末尾截取若干计数单位的字符
     * @param sourceText
     * length 需要获取的计数长度
     * */
    public static String getTailChars(String sourceText, int length) {
        // sourceText must not be null. This shortcut compares characters, not units.
        if (sourceText.length() <= length) {
            return sourceText;
        }
        int len = 0;
        // 记录计数长度
        int i = 0;
        // 记录循环位置
        StringBuilder returnStr = new StringBuilder();
        // E.g. "你好hello" with length 2: the run "hello" costs 1, then 好 costs 1, giving "好hello".
        while (len < length && i < sourceText.length()) {
            // 从原字符串的结尾开始
            char c = sourceText.charAt(sourceText.length() - i - 1);
            if (c <= 0x80 && !"1234567890".contains(String.valueOf(c))) {
                // 连续的非数字ASCII字符：字母不单独计数，空格和标点各计一个
                for (; i < sourceText.length() && sourceText.charAt(sourceText.length() - i - 1) < 0x80
                        && !"1234567890".contains(String.valueOf(sourceText.charAt(sourceText.length() - i - 1))); i++) {
                    // Stops inside a run once spaces or punctuation use up the budget, keeping
                    // only the run's tail.
                    if (len >= length) {
                        return returnStr.toString();
                    }
                    char ch = sourceText.charAt(sourceText.length() - i - 1);
                    if (ch != ' ' && !PUNCTUATIONS.contains(String.valueOf(ch))) {
                        returnStr.insert(0, ch);
                    } else {
                        //空格或标点
                        returnStr.insert(0, ch);
                        len++;
                    }
                }
                // 整段再计一个
                len++;
                continue;
            }
            returnStr.insert(0, c);
            len++;
            i++;
        }

        return returnStr.toString();
    }

    /**
     * 计数合计有多少个字儿
     * @param  EnSn 英文单词计数数据
     * */
    public static int countCharUnits(String EnSn) {
        int countNo = 0;
        // Null or empty text counts as 0.
        if (TextUtils.isEmpty(EnSn)) return countNo;

        //是否处于单词边界
        boolean isBreak = true;

        // E.g. "Hi, 你好 2" counts 5: H, the comma, 你, 好 and 2.
        for (int count = 0; count < EnSn.length(); count++) {
            String endStr = String.valueOf(EnSn.charAt(count));

            if (PUNCTUATIONS.contains(endStr) && !" ".equals(endStr)) {//标点符号
                countNo += 1;
                isBreak = true;
            } else if (isChineseChar(EnSn.charAt(count))) {
                countNo += 1;
                isBreak = true;
            } else if ("QWERTYUIOPASDFGHJKLZXCVBNMqwertyuioplkjhgfdsazxcvbnm".contains(endStr) && isBreak) {
                countNo += 1;
                isBreak = false;
            } else if (" ".equals(endStr)) {
                isBreak = true;
            } else if ("1234567890".contains(endStr)) {//数字
                countNo += 1;
                isBreak = true;
            }
        }
        return countNo;
    }

    /**
     * 判断字符是否为中文
     * @param character 待判断的字符
     * */
    public static boolean isChineseChar(char character) {
        // Covers U+4E00 to U+9FA5 of the CJK Unified Ideographs block; Chinese punctuation falls
        // outside it.
        return character >= 0x4E00 && character <= 0x9FA5;
    }
}
