/*
 * Scales Android dimension units to a design size by overwriting a context's DisplayMetrics. init
 * takes a one-time snapshot of the application's original metrics into the static sScreenMetrics,
 * and keeps its scaledDensity current when the font scale changes. adapt then derives new density
 * or xdpi values from that snapshot. init must run before adapt, or the snapshot is null and adapt
 * throws a NullPointerException. Because targets come from the snapshot rather than the current
 * metrics, repeated adapt calls do not compound.
 */
package com.elsavia.meetingrecordmodule.util;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

public class ScreenAdapter {
    private static ScreenMetrics sScreenMetrics;

    public static void init(@NonNull final Application application) {
        DisplayMetrics dm = application.getResources().getDisplayMetrics();
        // The snapshot is taken only on the first call. Later calls keep the original values but
        // still register another callback below.
        if (sScreenMetrics == null) {
            sScreenMetrics = new ScreenMetrics();
            sScreenMetrics.setScreenWidth(dm.widthPixels);
            sScreenMetrics.setScreenHeight(dm.heightPixels);
            sScreenMetrics.setDensity(dm.density);
            sScreenMetrics.setDensityDpi(dm.densityDpi);
            sScreenMetrics.setScaledDensity(dm.scaledDensity);
            sScreenMetrics.setXdpi(dm.xdpi);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // fontScale改变的时候scaledDensity值也会改变，需重新记录
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    // Re-reads scaledDensity from the application's current metrics, so
                    // adaptDensity keeps the user's font-scale ratio.
                    if (newConfig != null && newConfig.fontScale > 0) {
                        sScreenMetrics.setScaledDensity(application.getResources().getDisplayMetrics().scaledDensity);
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }
    }

    /**
     * 按宽度进行适配
     *
     * @param context    上下文
     * @param designSize 设计稿尺寸
     */
    public static void adaptWidth(@NonNull final Context context, final float designSize) {
        adapt(context, designSize, 0, 0);
    }

    /**
     * 适配
     *
     * @param context       上下文
     * @param designSize    设计稿尺寸
     * @param orientation   水平或者竖直方向,1为竖直,0或其他值为水平
     * @param adaptStrategy 适配策略(0为density,1为Xdpi)
     */
    public static void adapt(@NonNull final Context context, final float designSize,
                             final int orientation, final int adaptStrategy) {
        // A zero designSize would divide by zero and produce infinite metrics, so it is rejected
        // up front. Strategies other than 0 and 1 leave the metrics unchanged.
        if (designSize == 0) {
            throw new UnsupportedOperationException("The designSize cannot be equal to 0");
        }
        if (adaptStrategy == 0) {
            adaptDensity(context, designSize, orientation);
        } else if (adaptStrategy == 1) {
            adaptXdpi(context, designSize, orientation);
        }
    }

    /**
     * Makes 1 dp equal the screen width (or height) divided by designSize, in pixels. A 1080 px
     * wide screen with designSize 360 gives density 3.0 and densityDpi 480. Orientation 1 uses the
     * height; any other value uses the width.
     */
    private static void adaptDensity(@NonNull final Context context, final float designSize, int orientation) {
        float targetDensity;
        if (orientation == 0) {
            targetDensity = sScreenMetrics.getScreenWidth() * 1.0f / designSize;
        } else if (orientation == 1) {
            targetDensity = sScreenMetrics.getScreenHeight() * 1.0f / designSize;
        } else {
            targetDensity = sScreenMetrics.getScreenWidth() * 1.0f / designSize;
        }
        int targetDensityDpi = (int) (160 * targetDensity);
        // Keeps the original font scale. Original scaledDensity 2.75 over density 2.5 is 1.1, so
        // with a new density of 3.0 the scaledDensity becomes 3.3.
        float targetScaledDensity = targetDensity * (sScreenMetrics.getScaledDensity() / sScreenMetrics.getDensity());

        // Writes into the DisplayMetrics of this context's Resources only; the snapshot in
        // sScreenMetrics stays as captured.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        dm.density = targetDensity;
        dm.densityDpi = targetDensityDpi;
        dm.scaledDensity = targetScaledDensity;
    }

    /**
     * Android converts pt units at xdpi / 72 pixels per point, so setting xdpi to size × 72 /
     * designSize makes 1 pt equal size / designSize pixels. For example, 1080 × 72 / 360 gives
     * xdpi 216, which is 3 px per pt.
     */
    private static void adaptXdpi(@NonNull final Context context, final float designSize, int orientation) {
        float targetXdpi;
        if (orientation == 0) {
            targetXdpi = sScreenMetrics.getScreenWidth() * 72f / designSize;
        } else if (orientation == 1) {
            targetXdpi = sScreenMetrics.getScreenHeight() * 72f / designSize;
        } else {
            targetXdpi = sScreenMetrics.getScreenWidth() * 72f / designSize;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        dm.xdpi = targetXdpi;
    }

    /**
     * Holds the original metrics captured in init. adapt reads width, height, density and
     * scaledDensity from it.
     */
    public static class ScreenMetrics {
        private int screenWidth;
        private int screenHeight;

        private float density;
        private float densityDpi;
        private float scaledDensity;
        private float xdpi;

        public int getScreenWidth() {
            return screenWidth;
        }

        public void setScreenWidth(int screenWidth) {
            this.screenWidth = screenWidth;
        }

        public int getScreenHeight() {
            return screenHeight;
        }

        public void setScreenHeight(int screenHeight) {
            this.screenHeight = screenHeight;
        }

        public float getDensity() {
            return density;
        }

        public void setDensity(float density) {
            this.density = density;
        }

        public void setDensityDpi(float densityDpi) {
            this.densityDpi = densityDpi;
        }

        public float getScaledDensity() {
            return scaledDensity;
        }

        public void setScaledDensity(float scaledDensity) {
            this.scaledDensity = scaledDensity;
        }

        public void setXdpi(float xdpi) {
            this.xdpi = xdpi;
        }

    }
}
