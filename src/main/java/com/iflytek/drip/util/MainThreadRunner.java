/*
 * Creates, once and on first use, a Handler bound to the main looper. Background code posts to it
 * to get back to the UI thread, as AliPayChannel does with its results.
 */
package com.iflytek.drip.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadRunner {
    private Handler handler;

    private MainThreadRunner() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * JVM class initialisation makes this instance get created exactly once, on first access.
     */
    private static class MainThreadHolder {
        static MainThreadRunner instance = new MainThreadRunner();
    }

    public static Handler getHandler() {
        return MainThreadHolder.instance.handler;
    }
}
