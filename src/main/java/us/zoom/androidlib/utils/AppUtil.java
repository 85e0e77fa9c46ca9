/*
 * Thin app helpers: the Android 9 (API 28) check defers to OsUtil, and a null context gives a null
 * package name.
 */
package us.zoom.androidlib.utils;

import android.content.Context;

public final class AppUtil {

    private AppUtil() {
    }

    public static boolean isAtLeastP() {
        return OsUtil.isAtLeastP();
    }

    public static String getPackageName(Context context) {
        return context == null ? null : context.getPackageName();
    }
}
