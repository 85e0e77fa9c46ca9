package com.elsavia.basemodule.util;

import android.content.Context;

/**
 * Screen size in pixels and dp conversion.
 */
public class ScreenUtils {

    public static int dip2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Width at index 0, height at index 1.
     */
    public static int[] getScreenPixels(Context context) {
        return DensityUtils2.getScreenWidthAndHeight(context);
    }
}
