/*
 * Formats phone numbers into 3-4-4 groups through a lazily created singleton, and card numbers
 * into space-separated groups of four through a static method.
 */
package com.elsavia.basemodule.util;

import android.text.TextUtils;

public class TextFormatter {

    private static TextFormatter instance;

    /**
     * The method itself is synchronized, so callers are serialized and the instance is created
     * once, on the first call.
     */
    public static synchronized TextFormatter getInstance() {
        if (instance == null) {
            synchronized (TextFormatter.class) {
                if (instance == null) {
                    instance = new TextFormatter();
                }
            }
        }
        return instance;
    }

    /**
     * Strips spaces, keeps at most 11 characters and groups them 3-4-4. For example, "13812345678"
     * becomes "138 1234 5678" and "1381" becomes "138 1". phone must not be null.
     */
    public String formatPhoneNumber(String phone) {
        phone = phone.replaceAll(" ", "");
        if (phone.length() > 11) {
            phone = phone.substring(0, 11);
        }
        int length = phone.length();
        // Lengths 0 to 3 are returned unchanged, with spaces removed.
        if (length > 3 && length < 8) {
            phone = phone.substring(0, 3) + " " + phone.substring(3);
        } else if (length >= 8) {
            phone = phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7, length);
        }
        return phone;

    }

    public static String formatCardNumber(String cardNo) {
        // Returns an empty string for null, for empty input, and for input made only of spaces.
        if (TextUtils.isEmpty(cardNo)) {
            return "";
        }
        cardNo = cardNo.replaceAll(" ", "");
        if(TextUtils.isEmpty(cardNo)) {
            return "";
        }
        StringBuilder cardNoBuilder = new StringBuilder();
        for (int i = 1; i <= cardNo.length(); i++) {
            // A space follows every fourth character except the last one. For example,
            // "1234567890123456" becomes "1234 5678 9012 3456" with no trailing space, and
            // "1234567890" becomes "1234 5678 90".
            if (i % 4 == 0 && i != cardNo.length()) {
                cardNoBuilder.append(cardNo.charAt(i - 1) + " ");
            } else {
                cardNoBuilder.append(cardNo.charAt(i - 1));
            }
        }
        return cardNoBuilder.toString();

    }

}
