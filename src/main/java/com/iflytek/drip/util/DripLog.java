/*
 * Wraps Log.d, adds a "DripPay_" prefix to every tag, and has one global switch.
 */
package com.iflytek.drip.util;

import android.util.Log;

public class DripLog {
    /**
     * When false, both methods skip logging and return 0.
     */
    private static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        DripLog.enabled = enabled;
    }

    public static int debug(String tag, String msg) {
        return enabled ? Log.d("DripPay_" + tag, msg) : 0;
    }

    public static int debugWithException(String tag, String msg, Throwable tr) {
        return enabled ? Log.d("DripPay_" + tag, msg, tr) : 0;
    }
}
