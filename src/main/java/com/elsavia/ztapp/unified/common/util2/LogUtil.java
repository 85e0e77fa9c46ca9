/*
 * Wraps android.util.Log debug and error calls so that both write only while the static enabled
 * flag is true.
 */
package com.elsavia.ztapp.unified.common.util2;

import android.util.Log;

/**
 * 日志输出工具类。
 */
public final class LogUtil {
    private static boolean enabled = false;

    public static int debug(String category, String message) {
        if (enabled) {
            // Every tag is prefixed with "Elsavia Unified ".
            return Log.d("Elsavia Unified " + category, message);
        }
        // Returns 0 when disabled; when enabled it returns the result of Log.d, the number of
        // bytes written.
        return 0;
    }

    public static int error(String category, String message) {
        if (enabled) {
            return Log.e("Elsavia Unified " + category, message);
        }
        return 0;
    }
}
