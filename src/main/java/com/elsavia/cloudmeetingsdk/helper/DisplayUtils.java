/*
 * Static, independent helpers for screen measurement, unit conversion and immersive mode. Sizes
 * come from the default Display, from the Resources DisplayMetrics, or from the system
 * status_bar_height dimension. Conversions scale by the metrics' density. The immersive helpers
 * hide the status and navigation bars on a Window, or on a PopupWindow's content view, which also
 * re-applies the flags whenever system UI visibility changes.
 */
package com.elsavia.cloudmeetingsdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class DisplayUtils {

    /**
     * 获得屏幕宽高尺寸
     *
     * @param context
     * @return array[width,height]
     */
    public static int[] getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        Display display = wm.getDefaultDisplay();
        int screenHeight = 0;
        int screenWidth = 0;
        // getOrientation gives the rotation, and any non-zero rotation swaps the two values. So a
        // 1080x2340 reading at rotation 0 and a 2340x1080 reading at rotation 1 both return [1080,
        // 2340].
        if (display.getOrientation() == 0) {
            screenWidth = display.getWidth() ;
            screenHeight = display.getHeight() ;
        } else {
            screenWidth = display.getHeight() ;
            screenHeight = display.getWidth() ;
        }
        return new int[]{screenWidth, screenHeight};
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the dimension is absent, and getDimensionPixelSize then
        // throws Resources.NotFoundException; getContentHeight checks for 0 first instead.
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId) ;
        return height;
    }

    /**
     * @param context
     * @param dpValue
     * @return int
     * @description dp转换px
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive input: 10dp at density
        // 2.75 is 27.5, plus 0.5 is 28. Negative results truncate toward zero.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * @param context
     * @param pxValue
     * @return int
     * @description px转换dp
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding in reverse: 100px at density 3.0 is 33.33, and adding 0.5 still
        // truncates to 33.
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * sp转成px
     */
    public static int spToPx(Context context, float spValue) {
        // applyDimension scales by the font-scaled density, and the cast truncates without
        // rounding, e.g. 14sp at scaled density 2.75 gives 38.5, cast to 38.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());

    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        // 屏幕宽(像素，如：1080px)
        int screenWidth = displayMetrics.widthPixels;
        // Unlike getScreenSize, no swap is done, so the value follows whatever the metrics report
        // for the current orientation.
        return screenWidth;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        // 屏幕高(像素，如：1920px)
        int screenHeight = displayMetrics.heightPixels;
        return screenHeight;
    }

    /**
     * 获取内容区高度
     */
    public static int getContentHeight(Activity activity) {

        // 创建一个DisplayMetrics对象，获取默认显示器的度量信息。
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // 获取屏幕高度
        int screenHeight = displayMetrics.heightPixels;

        // 获取状态栏高度
        int statusBarHeight = 0;
        int result = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Zero means the dimension was not found, so the status bar is taken as 0 pixels high.
        if (result > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(result);
        }
        // 计算内容区高度
        int contentHeight = screenHeight - statusBarHeight;

        // Only the status bar height is subtracted, e.g. 2340 - 80 = 2260.
        return contentHeight;
    }

    public static void setFullScreenImmersive(Window window) {
        // 1. 将 Window 设为全屏
        WindowManager.LayoutParams params = window.getAttributes();
        // The flag is set on the attributes object here and takes effect through setAttributes
        // below.
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // 2. Android 9+（SDK 28+）：内容不延伸到刘海区域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // NEVER keeps content out of the cutout area; the field exists only from API 28, hence
            // the version check.
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        }
        window.setAttributes(params);

        // 3. 设置沉浸式标志位（隐藏系统栏）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // IMMERSIVE_STICKY lets a swipe show the bars briefly, after which the system hides
            // them again.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
    }

    /**
     * 维持 PopupWindow 显示时的沉浸式状态
     */
    public static void keepImmersiveOnPopup(PopupWindow popupWindow) {
        // Nothing is applied when there is no popup or content view.
        if (popupWindow == null || popupWindow.getContentView() == null) return;

        popupWindow.getContentView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );

        // 监听系统 UI 可见性变化，防止弹出来后系统栏显示
        popupWindow.getContentView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // The flags are re-applied on every visibility change, so bars revealed while the
                // popup is open are hidden again.
                popupWindow.getContentView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                );
            }
        });
    }

}
