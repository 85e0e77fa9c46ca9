/*
 * Routes every read and write through prefs(), which opens the private SharedPreferences file
 * "zm_meeting_prefs" of the app context.
 */
package com.belrozo.videobox.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrozo.videobox.ZmAppContext;

/**
 * The meeting layer's own settings, in one SharedPreferences file of the attached context.
 */
public final class PreferenceUtil {

    private static final String PREF_NAME = "zm_meeting_prefs";

    private PreferenceUtil() {
    }

    private static SharedPreferences prefs() {
        // The preferences are fetched again on each call instead of being cached, so any context
        // that getNonNullContext returns works.
        return ZmAppContext.getNonNullContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean readBooleanValue(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static String readStringValue(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void saveBooleanValue(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after already sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void saveStringValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void removeValue(String key) {
        prefs().edit().remove(key).apply();
    }
}
