/*
 * Lays an activity's content out under a transparent status bar and sets the bar's color and the
 * shade of its text. setTranslucentStatus lets the window draw behind the bar, and
 * setFitsSystemWindows then decides whether the layout pads itself back below it. Because
 * setTranslucentStatus replaces every system UI flag, setDarkStatusText has to be called after it
 * for dark text to remain.
 */
package a8;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar set-up for full-window screens.
 */
public class StatusBarUtils {

    public static void setFitsSystemWindows(Activity activity, boolean fits) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first child of the content frame is the layout given to setContentView, so nothing
        // happens if content has not been set yet.
        View child = content == null ? null : content.getChildAt(0);
        if (child != null) child.setFitsSystemWindows(fits);
    }

    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        // Drawing the bar's background ourselves is what makes setStatusBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Assigns the flags rather than OR-ing them in, so any light-status bit set earlier is
        // cleared here.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(0);
    }

    /**
     * Dark status bar text (API 23 and up). Returns false where that is not possible.
     */
    public static boolean setDarkStatusText(Activity activity, boolean dark) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) return false;
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Sets or clears only the light-status bit and keeps every other flag already on the decor
        // view.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
