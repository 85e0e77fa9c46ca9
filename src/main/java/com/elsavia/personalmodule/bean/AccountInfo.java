package com.elsavia.personalmodule.bean;

/**
 * What the account detail told about the signed-in account, kept for the screens that show it.
 */
public class AccountInfo {
    /** Register time in milliseconds, 0 until the account detail was loaded. */
    public static long registerTime;
}
