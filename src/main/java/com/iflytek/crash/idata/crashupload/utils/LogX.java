/*
 * Each method passes its tag and String.valueOf(msg) to android.util.Log at the matching level, so
 * a null message prints as the text null.
 */
package com.iflytek.crash.idata.crashupload.utils;

import android.util.Log;

/** The stats logger's log; r is the release log (always written). */
public class LogX {
    /**
     * Static, so one value holds for the whole process; the setter and getter only store and read
     * it.
     */
    private static boolean sDebugable = false;

    public static void setDebugable(boolean debugable) {
        sDebugable = debugable;
    }

    public static boolean isDebugable() {
        return sDebugable;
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

    /**
     * Uses the info level, the same as i.
     */
    public static void r(String tag, String msg) {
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
