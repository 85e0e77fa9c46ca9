/*
 * Delegates the three dp conversions to DensityUtils.dp2px, which rounds to the nearest pixel, and
 * reads screen width and height from the current display metrics.
 */
package com.elsavia.basemodule.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp to pixel conversion and screen size, from the display metrics.
 */
public class DensityUtils2 {

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    /**
     * Gives the same result as dp2px and dip2px; at density 2.0, 10.3 dp gives (int)(20.6 + 0.5) =
     * 21 px.
     */
    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Width at index 0, height at index 1.
     */
    public static int[] getScreenWidthAndHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
