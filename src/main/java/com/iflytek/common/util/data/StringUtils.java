/*
 * String helpers: a null-or-zero-length check in which spaces count as content, null-safe
 * equality, and a random UUID as 32 hex digits without dashes.
 */
package com.iflytek.common.util.data;

import java.util.UUID;

public class StringUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String getRandomUUid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
