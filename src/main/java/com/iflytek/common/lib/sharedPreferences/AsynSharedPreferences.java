/*
 * Wraps one private Android SharedPreferences file behind typed getters and a chainable Editor.
 * Reads go straight to the platform object, while writes collect in an Editor and reach disk only
 * when apply or commitNow is called.
 */
package com.iflytek.common.lib.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences whose edits are written to disk in the background (apply), or at once (commitNow).
 * Kept in the app's shared_prefs folder under the given name (or the given file's name).
 */
public class AsynSharedPreferences {
    private final SharedPreferences mPrefs;

    public AsynSharedPreferences(Context context, String name) {
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public AsynSharedPreferences(Context context, java.io.File file) {
        // Only the file name counts, not its folder. A trailing .xml is cut off, so settings.xml
        // gives settings, while settings.xml.bak stays as it is.
        this(context, file.getName().replaceAll("\\.xml$", ""));
    }

    public String getString(String key, String defValue) { return mPrefs.getString(key, defValue); }

    public int getInt(String key, int defValue) { return mPrefs.getInt(key, defValue); }

    public long getLong(String key, long defValue) { return mPrefs.getLong(key, defValue); }

    public boolean getBoolean(String key, boolean defValue) { return mPrefs.getBoolean(key, defValue); }

    public boolean contains(String key) { return mPrefs.contains(key); }

    /**
     * Each call starts a separate editor, and its puts are invisible to the getters until it is
     * applied or committed.
     */
    public Editor edit() { return new Editor(mPrefs.edit()); }

    public static class Editor {
        private final SharedPreferences.Editor mEditor;

        Editor(SharedPreferences.Editor editor) { mEditor = editor; }

        public Editor putString(String key, String value) { mEditor.putString(key, value); return this; }

        public Editor putInt(String key, int value) { mEditor.putInt(key, value); return this; }

        public Editor putLong(String key, long value) { mEditor.putLong(key, value); return this; }

        public Editor putBoolean(String key, boolean value) { mEditor.putBoolean(key, value); return this; }

        public Editor remove(String key) { mEditor.remove(key); return this; }

        /**
         * Updates memory at once and writes the file later, with no success result.
         */
        public void apply() { mEditor.apply(); }

        /**
         * Writes synchronously on the calling thread and returns whether the write succeeded.
         */
        public boolean commitNow() { return mEditor.commit(); }
    }
}
