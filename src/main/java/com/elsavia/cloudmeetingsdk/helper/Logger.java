package com.elsavia.cloudmeetingsdk.helper;

import android.util.Log;

import com.elsavia.cloudmeetingsdk.config.SdkConfig;

/**
 * SDK log; writes only while SdkConfig.isDebugEnabled (the debug flag) is set.
 */
public class Logger {
    public static void d(String tag, String msg) {
        if (SdkConfig.isDebugEnabled) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (SdkConfig.isDebugEnabled) Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (SdkConfig.isDebugEnabled) Log.e(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        if (SdkConfig.isDebugEnabled) Log.e(tag, msg, t);
    }

    public static void exception(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void logException(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void log(String tag, String msg, String extra) {
        d(tag, msg + " " + extra);
    }
}
