package us.zoom.androidlib.utils;

import android.content.Context;
import android.content.res.Resources;

public final class ResourcesUtil {

    private ResourcesUtil() {
    }

    /**
     * The string, or null when the context is missing or the resource is not there.
     */
    public static String getString(Context context, int resId) {
        if (context == null) {
            return null;
        }
        try {
            return context.getString(resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
