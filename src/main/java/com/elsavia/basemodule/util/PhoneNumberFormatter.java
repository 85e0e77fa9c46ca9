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
     * str must not be null.
     */
    public String formatPhone(String str) {
        String phone = str.replaceAll(" ","");
        if (phone.length() > 11) {
            phone = phone.substring(0, 11);
        }
        int length = phone.length();
        if (length > 3 && length < 8) {
            phone = phone.substring(0, 3) + " " + phone.substring(3);
        } else if (length >= 8) {
            phone = phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7, length);
        }
        return phone;
    }

    /**
     * Splits the text into groups of 4 with no trailing space. "123456789" becomes "1234 5678 9".
     * A null, empty or all-space input returns "".
     */
    public static String formatGrouped(String str){
        if (TextUtils.isEmpty(str)) return "";
        String _str = str.replaceAll(" ","");
        if (TextUtils.isEmpty(_str)) return "";
        StringBuilder builder = new StringBuilder();
        for(int i = 1; i <= _str.length(); i++) {
            if(i % 4 == 0 && i != _str.length()) builder.append(_str.charAt(i - 1) + " ");
            else builder.append(_str.charAt(i - 1));
        }
        return builder.toString();
    }
}
