/*
 * Provides one shared Handler on a dedicated HandlerThread, created on the first getHandler call.
 * Posted tasks run one at a time in posting order.
 */
package com.iflytek.drip.util;

import android.os.Handler;
import android.os.HandlerThread;

public class BackTaskRunner {
    private HandlerThread thread;
    private Handler handler;

    private BackTaskRunner() {
        thread = new HandlerThread("BackTaskRunner");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * The JVM initialises this holder class once, on first access, so the thread starts once even
     * if several threads call getHandler at the same time.
     */
    private static class BackTaskHolder {
        static BackTaskRunner instance = new BackTaskRunner();
    }

    public static Handler getHandler() {
        return BackTaskHolder.instance.handler;
    }
}
