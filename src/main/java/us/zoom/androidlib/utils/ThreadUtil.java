/*
 * Reports whether the calling thread runs the main looper; a thread with no looper gives false.
 */
package us.zoom.androidlib.utils;

import android.os.Looper;

public final class ThreadUtil {

    private ThreadUtil() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
