/*
 * Stand-in for uCrop's ScreenUtils (com.yalantis.ucrop, bundled with PictureSelector 2.x, not
 * served). Only the member the app calls.
 */
package com.yalantis.ucrop.util;

import android.content.Context;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
