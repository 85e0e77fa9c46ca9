/*
 * Wraps android.util.Log behind a single switch: each logging method returns without output unless
 * mLoggingEnabled is true, and debug, error and info forward to d, e and i.
 */
package com.elsavia.basemodule.log;

import android.util.Log;

public class LogUtil {
    private static boolean mLoggingEnabled;

    public static void d(String TAG, String message) {
        if (!mLoggingEnabled)
            return;
        Log.d(TAG, message);
    }

    public static void e(String TAG, String message) {
        if (!mLoggingEnabled)
            return;
        Log.e(TAG, message);
    }

    public static void i(String TAG, String message) {
        if (!mLoggingEnabled)
            return;
        Log.i(TAG, message);
    }


    /**
     * The exception variants log only the message text joined with " -- ", never the stack trace;
     * when logging is on, a null exception throws NullPointerException.
     */
    public static void logException(String TAG, String msg, Exception e) {
        if (!mLoggingEnabled)
            return;
        Log.e(TAG, msg + " -- " + e.getMessage());
    }

    public static void e(String TAG, String msg, Throwable e) {
        if (!mLoggingEnabled)
            return;
        Log.e(TAG, msg + " -- " + e.getMessage());
    }

    public static void debugException(String TAG, String msg, Exception e) {
        if (!mLoggingEnabled)
            return;
        Log.d(TAG, msg + " -- " + e.getMessage());
    }

    public static boolean isLoggingEnabled() {
        return true;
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
