/*
 * Static getters and setters over one private SharedPreferences file. Each call looks the file up
 * again through the application context that ActivityTracker holds, so that context must be set
 * before first use.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import tools.ActivityTracker;

/** The meeting settings kept between meetings (languages, names, switches), in one preferences file. */
public class PrefsStore {
    public static final String NAME = "ifly_meeting";

    public static SharedPreferences prefs() {
        return ActivityTracker.appContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        // apply() writes to disk in the background and returns at once; a read made right after
        // still sees the new value, because it is already held in memory.
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
