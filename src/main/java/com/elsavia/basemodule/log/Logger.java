/*
 * Wraps android.util.Log for debug, info and error output, and each output method returns without
 * writing unless the static mLoggingEnabled flag is true. The exception variants append the
 * exception's message after " -- "; for example, message "load" with an exception message
 * "timeout" is written as "load -- timeout". debug, error and info forward to d, e and i.
 */
package com.elsavia.basemodule.log;

import android.util.Log;

/**
 * 日志工具类
 */
public class Logger {
    /**
     * A static boolean defaults to false, so output stays off until something sets it.
     */
    private static boolean mLoggingEnabled;

    public static boolean isEnabled() {
        return true;
    }

    public static void d(String tag, String message) {
        if (!mLoggingEnabled) {
            return;
        }
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        if (!mLoggingEnabled) {
            return;
        }
        Log.e(tag, message);
    }

    public static void i(String tag, String message) {
        if (!mLoggingEnabled) {
            return;
        }
        Log.i(tag, message);
    }

    /**
     * 输出异常信息
     */
    public static void errorWithException(String tag, String message, Exception e) {
        if (!mLoggingEnabled) {
            return;
        }
        Log.e(tag, message + " -- " + e.getMessage());
    }

    /**
     * 输出异常信息
     */
    public static void e(String tag, String message, Throwable e) {
        if (!mLoggingEnabled) {
            return;
        }
        Log.e(tag, message + " -- " + e.getMessage());
    }

    /**
     * 输出异常信息
     */
    public static void debugWithException(String tag, String message, Exception e) {
        if (!mLoggingEnabled) {
            return;
        }
        Log.d(tag, message + " -- " + e.getMessage());
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void error(String tag, String message) {
        e(tag, message);
    }

    public static void info(String tag, String message) {
        i(tag, message);
    }
}
