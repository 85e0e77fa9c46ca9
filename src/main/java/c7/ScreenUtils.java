/*
 * Converts between dp, sp and pixels using the display metrics, reads the screen size and the
 * status bar height, and sizes side panels by orientation.
 */
package c7;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/** Screen sizes and unit conversions of the meeting screens. */
public class ScreenUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 +
        // 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        // Uses scaledDensity, so the user's font-size setting also affects the result. It is
        // rounded like dp2px.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static float px2sp(Context context, float px) {
        // Not rounded, so the result may be fractional.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the system dimen by name and gives 0 when the platform does not define it.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Width of a side panel (members, chat): the whole screen in portrait, 375dp at most in landscape. */
    public static int getSideDialogWidth(Context context) {
        // For example, in landscape at density 3, 375 dp is 1125 px, so a 2400 px wide screen
        // gives 1125. A narrower screen gives its own full width.
        return isLandscape(context) ? Math.min(dp2px(context, 375), getScreenWidth(context)) : getScreenWidth(context);
    }
}
