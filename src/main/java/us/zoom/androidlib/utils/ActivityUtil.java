package us.zoom.androidlib.utils;

import android.app.Activity;

public final class ActivityUtil {

    private ActivityUtil() {
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * A tip shown from onActivityResult would be lost while the activity is not yet resumed.
     */
    public static boolean needsDelay(Activity activity) {
        return activity == null || !activity.hasWindowFocus();
    }
}
