package com.elsavia.ztapp.unified.common.util2.support;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes for the one-key login page, which the carrier SDK lays out in dp.
 */
public class DisplayUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Screen width (or height) in dp. */
    public static int getScreenSize(Context context, boolean width) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) ((width ? dm.widthPixels : dm.heightPixels) / dm.density);
    }
}
