// Stand-in for the native engine's config store (cmmlib AppContext); see the class comment.
package com.belrozo.cmmlib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the native engine's config store (cmmlib AppContext): named key/value sets kept
 * per app in SharedPreferences ("cmm_<name>_<app>").
 */
public class AppContext {

    public static final String APP_NAME_CHAT = "chat";

    private static Context sContext;

    private final String name;

    public AppContext(String name) {
        this.name = name;
    }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    private SharedPreferences prefs(String app) {
        if (sContext == null) {
            throw new IllegalStateException("AppContext.initialize not called");
        }
        return sContext.getSharedPreferences("cmm_" + name + "_" + app, Context.MODE_PRIVATE);
    }

    public boolean setKeyValue(String key, String value, String app) {
        prefs(app).edit().putString(key, value).apply();
        return true;
    }

    public String queryWithKey(String key, String app) {
        return prefs(app).getString(key, null);
    }
}
