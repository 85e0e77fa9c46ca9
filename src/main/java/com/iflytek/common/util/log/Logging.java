/*
 * Process-wide debug switch plus pass-through wrappers over Android's Log. The switch is a plain
 * static flag that is off by default. The v to e methods never read it, so each caller gates its
 * own debug output with isDebugLogging().
 */
package com.iflytek.common.util.log;

import android.util.Log;

/** iflytek's shared log: callers check isDebugLogging() before debug output. */
public class Logging {
    private static boolean sDebugLogging = false;

    public static void setDebugLogging(boolean debug) {
        sDebugLogging = debug;
    }

    public static boolean isDebugLogging() {
        return sDebugLogging;
    }

    public static void v(String tag, String msg) {
        // String.valueOf turns a null message into the text null before it reaches Log.
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag, String.valueOf(msg), t);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
