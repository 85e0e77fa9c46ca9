/*
 * Thin static wrappers over android.util.Log: each level method passes the caller's tag and
 * message straight through, and format builds the message first, then logs it at debug level.
 */
package r5;

import android.util.Log;

/** The meeting screens' log: android.util.Log with the callers' tags. */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    /**
     * Uses the default locale; a format whose specifiers don't fit args throws before anything is
     * logged.
     */
    public static void format(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }
}
