/*
 * Formats digit strings for display by removing spaces and inserting group separators. formatPhone
 * uses a 3-4-4 pattern through a lazily created shared instance, and the static formatGrouped
 * splits the text into blocks of four.
 */
package com.elsavia.basemodule.util;

import android.text.TextUtils;

public class PhoneNumberFormatter {

    private static PhoneNumberFormatter instance;

    public static synchronized PhoneNumberFormatter getInstance() {
        if (instance == null) {
            synchronized (PhoneNumberFormatter.class) {
                if (instance == null) {
                    instance = new PhoneNumberFormatter();
                }
            }
        }
        return instance;
    }

    /**
     * Strips spaces, keeps at most 11 digits and groups them 3-4-4. For example, "13812345678"
     * becomes "138 1234 5678", "1381234" becomes "138 1234", and up to 3 digits stay unchanged.
     * input must not be null.
     */
    public String formatPhone(String input) {
        String phone = input.replaceAll(" ","");
        if (phone.length() > 11) {
            phone = phone.substring(0, 11);
        }
        int length = phone.length();
        // Eight digits or more get two separators, so "13812345" becomes "138 1234 5".
        if (length > 3 && length < 8) {
            phone = phone.substring(0, 3) + " " + phone.substring(3);
        } else if (length >= 8) {
            phone = phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7, length);
        }
        return phone;
    }

    public static String formatGrouped(String text){
        if (TextUtils.isEmpty(text)) return "";
        String withoutSpaces = text.replaceAll(" ","");
        // Null, empty and all-space input all return an empty string.
        if (TextUtils.isEmpty(withoutSpaces)) return "";
        StringBuilder builder = new StringBuilder();
        // i is 1-based, so a space follows every fourth character except the last: "12345678"
        // gives "1234 5678" and "123456789" gives "1234 5678 9".
        for(int i = 1; i <= withoutSpaces.length(); i++) {
            if(i % 4 == 0 && i != withoutSpaces.length()) builder.append(withoutSpaces.charAt(i - 1) + " ");
            else builder.append(withoutSpaces.charAt(i - 1));
        }
        return builder.toString();
    }
}
