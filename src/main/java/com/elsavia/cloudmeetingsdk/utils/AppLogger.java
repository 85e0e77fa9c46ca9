/*
 * Static wrappers around android.util.Log that drop every message unless
 * MeetingState.isDebugEnabled is true. The flag is read on each call, so changing it takes effect
 * at once for all later calls.
 */
package com.elsavia.cloudmeetingsdk.utils;

import android.util.Log;

import com.elsavia.cloudmeetingsdk.config.MeetingState;

public class AppLogger {
    public static void debug(String tag, String msg) {
        if (!MeetingState.isDebugEnabled) {
            return;
        }
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (!MeetingState.isDebugEnabled) {
            return;
        }
        Log.e(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (!MeetingState.isDebugEnabled) {
            return;
        }
        Log.i(tag, msg);
    }

    /**
     * Only the exception's message is logged, joined by " -- ", with no stack trace; a null
     * message prints as the text null.
     */
    public static void errorWithException(String tag, String msg, Exception exception) {
        if (!MeetingState.isDebugEnabled) {
            return;
        }
        Log.e(tag, msg + " -- " + exception.getMessage());
    }

    public static void debugWithException(String tag, String msg, Exception exception) {
        if (!MeetingState.isDebugEnabled) {
            return;
        }
        Log.d(tag, msg + " -- " + exception.getMessage());
    }

}
