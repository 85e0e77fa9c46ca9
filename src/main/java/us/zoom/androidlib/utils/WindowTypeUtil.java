package us.zoom.androidlib.utils;

import android.os.Build;
import android.view.WindowManager;

/**
 * Window types for floating windows: from Android 8 only TYPE_APPLICATION_OVERLAY is allowed.
 */
public final class WindowTypeUtil {

    private WindowTypeUtil() {
    }

    @SuppressWarnings("deprecation")
    public static int getCompatType(int type) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : type;
    }
}
