/*
 * Checks a screen makes before acting: whether an activity can still take UI work, and whether a
 * network is connected.
 */
package us.zoom.androidlib.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Checks a screen makes before it acts. */
public final class ZMActivityUtil {

    private ZMActivityUtil() {
    }

    public static boolean isActivityAlive(Activity activity) {
        // Both states are checked, because an activity that is finishing is not yet destroyed.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isNetworkConnected(Context context) {
        // A null context, a missing service or no active network all count as not connected.
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
