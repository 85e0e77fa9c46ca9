/*
 * Wraps android.util.Log at five levels, each with an optional Throwable, and builds every message
 * with format first. log and logFormatted both go to the debug level.
 */
package us.zoom.androidlib.util;

import android.util.Log;

import java.util.Locale;

/**
 * Log facade. Messages with arguments are formatted with String.format.
 */
public final class ZMLog {

    private ZMLog() {
    }

    private static String format(String msg, Object... args) {
        // A null message is logged as an empty string.
        if (msg == null) {
            return "";
        }
        // With no arguments the message passes through unchanged, so a literal % in it is never
        // read as a format specifier.
        if (args == null || args.length == 0) {
            return msg;
        }
        // Locale.US keeps number formatting the same on every device. A message whose specifiers
        // do not match its arguments, for example "%d" with a String, throws an
        // IllegalFormatException, which is a RuntimeException. The raw message is then logged
        // instead.
        try {
            return String.format(Locale.US, msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }

    public static void error(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    public static void error(String tag, Throwable t, String msg, Object... args) {
        Log.e(tag, format(msg, args), t);
    }

    public static void warn(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    public static void warn(String tag, Throwable t, String msg, Object... args) {
        Log.w(tag, format(msg, args), t);
    }

    public static void info(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void info(String tag, Throwable t, String msg, Object... args) {
        Log.i(tag, format(msg, args), t);
    }

    public static void debug(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void debug(String tag, Throwable t, String msg, Object... args) {
        Log.d(tag, format(msg, args), t);
    }

    public static void verbose(String tag, String msg, Object... args) {
        Log.v(tag, format(msg, args));
    }

    public static void verbose(String tag, Throwable t, String msg, Object... args) {
        Log.v(tag, format(msg, args), t);
    }

    public static void log(String tag, String msg, Object... args) {
        debug(tag, msg, args);
    }

    public static void logFormatted(String tag, String msg, Object... args) {
        debug(tag, msg, args);
    }
}
