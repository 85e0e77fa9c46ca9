package us.zoom.androidlib.utils;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.Nullable;

/**
 * The UI mode the app runs in.
 */
public final class UIModeUtil {

    private UIModeUtil() {
    }

    /**
     * Night mode: overlays such as the watermark are drawn faint.
     */
    public static boolean isLowAlphaMode(@Nullable Context context) {
        return context != null && (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
