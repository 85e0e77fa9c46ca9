/*
 * Device and system facts read from android.os.Build, plus display metrics and whether this
 * process is 64-bit.
 */
package com.iflytek.common.util.system;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.util.DisplayMetrics;

public class PhoneInfoUtils {
    /** A field of android.os.Build by name ("MODEL", "MANUFACTURER"...), "" if absent. */
    public static String GetBuildParams(String name) {
        try {
            // Reads a public static Build field by name through reflection; a field holding null
            // gives the text null, and an unknown name gives an empty string.
            return String.valueOf(Build.class.getField(name).get(null));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getTelephoneRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getRom() {
        return Build.DISPLAY;
    }

    public static String getRomDetail() {
        // The leading bar is part of the returned text.
        return "|" + Build.FINGERPRINT;
    }

    /** Null without a context. */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context == null ? null : context.getResources().getDisplayMetrics();
    }

    public static boolean is64BitProcess() {
        return Process.is64Bit();
    }
}
