package com.iflytek.common.util.security;

import java.security.MessageDigest;

public class Md5Utils {
    /** MD5 of the text's UTF-8 bytes as 32 lower-case hex digits; null for null. */
    public static String md5Encode(String text) {
        if (text == null) return null;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
