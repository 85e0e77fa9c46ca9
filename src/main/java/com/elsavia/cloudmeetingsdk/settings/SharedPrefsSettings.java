package com.elsavia.cloudmeetingsdk.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.elsavia.cloudmeetingsdk.helper.Logger;

final class SharedPrefsSettings implements Settings2 {
    private final String TAG = "SettingsImpl";
    private SharedPreferences prefs;

    /**
     * Constructor.
     */
    public SharedPrefsSettings(Context context, String prefName) {
        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }


    /**
     * 设置type=boolean的value
     */
    @Override
    public void setBoolean(String key, boolean val) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, val);
            editor.commit();
        } catch (Exception e) {
            Logger.logException(TAG, "setSetting(" + key + ", " + val + ")", e);
        }
    }

    /**
     * 根据key查找type=boolean的value
     */
    @Override
    public boolean getBoolean(String key, boolean defaultV) {
        boolean result = defaultV;
        try {
            result = prefs.getBoolean(key, defaultV);
        } catch (Exception e) {
            Logger.logException(TAG, "getBoolean()", e);
        }
        return result;
    }
}
