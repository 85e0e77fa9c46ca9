/*
 * Parses an int after trimming, so " 42 " gives 42; null, non-numeric or overflowing text yields
 * def.
 */
package com.iflytek.common.util.data;

public class ConvertUtils {
    public static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
