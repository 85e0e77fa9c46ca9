/*
 * Thin wrapper over Android's Log: info lines appear only when CollectConfig.TEST_MODE is on,
 * while warnings and errors are always written.
 */
package com.iflytek.collector.common.util;

import android.util.Log;

import com.iflytek.collector.common.config.CollectConfig;

/** The uploader's log; info only in test mode. */
public class Logger {
    public static void i(String tag, String msg) {
        if (CollectConfig.TEST_MODE) Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
