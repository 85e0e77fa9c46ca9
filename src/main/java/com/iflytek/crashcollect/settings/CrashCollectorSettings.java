package com.iflytek.crashcollect.settings;

import android.content.Context;
import android.content.SharedPreferences;

/** The crash SDK's own settings (app_id, uid, so_load_failed), shared by its processes. */
public class CrashCollectorSettings {
    private static volatile CrashCollectorSettings sInstance;
    private final SharedPreferences mPrefs;

    private CrashCollectorSettings(Context context) {
        mPrefs = context.getSharedPreferences("crash_collector_settings", Context.MODE_PRIVATE);
    }

    public static synchronized void createInstance(Context context) {
        if (sInstance == null) sInstance = new CrashCollectorSettings(context.getApplicationContext());
    }

    public static CrashCollectorSettings getInstance() {
        return sInstance;
    }

    public String getString(String key) {
        return mPrefs.getString(key, "");
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public void setSetting(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public void setSetting(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }
}
