/*
 * Base64 encode and decode with NO_WRAP, so the output has no line breaks; null input gives null.
 */
package com.iflytek.common.util.security;

import android.util.Base64;

public class Base64Utils {
    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return text == null ? null : Base64.decode(text, Base64.NO_WRAP);
    }
}
