/*
 * Stands in for the iFlytek XRTC engine's log (part of the native RTC SDK, not available here):
 * writes to android.util.Log.
 */
package com.iflytek.xrtcsdk.basic.log;

import android.util.Log;

public class IXLog {
    public static void d(String tag, String msg) { Log.d(tag, msg); }
    public static void i(String tag, String msg) { Log.i(tag, msg); }
    public static void e(String tag, String msg) { Log.e(tag, msg); }
    public static void e(String tag, String msg, Throwable tr) { Log.e(tag, msg, tr); }
}
