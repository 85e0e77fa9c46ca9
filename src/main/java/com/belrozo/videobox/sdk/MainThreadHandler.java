/*
 * Lazily creates one shared Handler bound to the main looper, so tasks posted to it run on the UI
 * thread whichever thread posts them.
 */
package com.belrozo.videobox.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * internal class, run task in main thread
 */
public class MainThreadHandler extends Handler {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile MainThreadHandler sInstance;
    public static MainThreadHandler getInstance() {
        if (sInstance == null) {
            synchronized (MainThreadHandler.class) {
                if (sInstance == null) {
                    sInstance = new MainThreadHandler();
                }
            }
        }
        return sInstance;
    }

    private MainThreadHandler() {
        super(Looper.getMainLooper());
    }
}
