/*
 * Compares the running SDK level with fixed API levels: Lollipop 21, Nougat 24, Pie 28 and Q 29.
 * Each check is true on that level and later, so callers can gate newer APIs behind it.
 */
package us.zoom.androidlib.utils;

import android.os.Build;

public final class OsUtil {

    private OsUtil() {
    }

    public static boolean isAtLeastL() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAtLeastN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isAtLeastP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
