/*
 * Reads the status bar height from the platform's dimension resource, and colours the status bar
 * with an icon shade to match.
 */
package us.zoom.androidlib.utils;

import android.content.Context;

/**
 * The system status bar's height.
 */
public final class ZmStatusBarUtil {

    private ZmStatusBarUtil() {
    }

    public static int getStatusBarHeight(Context context) {
        // The framework's status_bar_height dimension is looked up by name. When it is missing,
        // the id is 0 and the height returned is 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Colours the status bar; light bars get dark icons.
     */
    public static void setStatusBarColor(android.app.Activity activity, boolean lightBar, int colorRes) {
        android.view.Window window = activity.getWindow();
        window.setStatusBarColor(androidx.core.content.ContextCompat.getColor(activity, colorRes));
        android.view.View decor = window.getDecorView();
        // Only the light-status-bar bit changes; the other system UI flags already set on the
        // decor view are kept.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(lightBar ? flags | android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
