/*
 * Routes the collector's messages to android.util.Log under the caller's tag. The debug-mode check
 * sits here, so callers never test it themselves. Warnings and errors bypass it.
 */
package com.iflytek.idata.util;

import android.util.Log;

import com.iflytek.idata.config.CollectorConfig;

/** The collector's log: debug and info only in debug mode. */
public class Logging {
    public static void d(String tag, String msg) {
        if (CollectorConfig.DEBUG_MODE) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (CollectorConfig.DEBUG_MODE) Log.i(tag, msg);
    }

    /**
     * Unlike d and i, this prints whatever the debug mode is, so it reaches release logs.
     */
    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
