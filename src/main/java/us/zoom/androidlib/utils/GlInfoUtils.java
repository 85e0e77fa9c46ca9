package us.zoom.androidlib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

/** The device's OpenGL ES support and the GL renderer and version strings, once a surface has read them. */
public final class GlInfoUtils {

    private static volatile String glRenderer;
    private static volatile String glVersion;

    private GlInfoUtils() {
    }

    public static String getGlRenderer() {
        return glRenderer;
    }

    public static void setGlRenderer(String renderer) {
        glRenderer = renderer;
    }

    public static String getGlVersion() {
        return glVersion;
    }

    public static void setGlVersion(String version) {
        glVersion = version;
    }

    /** OpenGL ES 2.0 or later, which the video renderers need. */
    public static boolean isGlesSupported(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am == null ? null : am.getDeviceConfigurationInfo();
        return info != null && info.reqGlEsVersion >= 0x20000;
    }

    public static boolean isDeviceSupported(Context context) {
        return isGlesSupported(context);
    }
}
