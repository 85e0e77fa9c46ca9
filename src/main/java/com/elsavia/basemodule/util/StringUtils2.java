package com.elsavia.basemodule.util;

/**
 * Text checks.
 */
public class StringUtils2 {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * 8 to 18 characters, using at least three of: upper case, lower case, digits, symbols (the
     * rule of the reset-password screen).
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.matches("^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\W_]+$)(?![a-z0-9]+$)(?![a-z\\W_]+$)(?![0-9\\W_]+$)[a-zA-Z0-9\\W_]{8,18}$");
    }
}
