package com.elsavia.cloudmeetingsdk.settings;

import android.content.Context;

public final class SettingsProvider {
    private static Settings2 instance = null;

    public static Settings2 getSettings(Context context) {
        if (instance == null) {
            instance = new SharedPrefsSettings(context, "tjapp_setting");
        }
        return instance;
    }
}
