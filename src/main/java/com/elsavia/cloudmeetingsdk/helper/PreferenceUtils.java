package com.elsavia.cloudmeetingsdk.helper;

import android.content.Context;
import android.os.Parcelable;

import com.tencent.mmkv.MMKV;

/**
 * Settings kept in the default MMKV store, shared with the app (the login session id is read from
 * here). The context argument is not needed by MMKV and may be null.
 */
public class PreferenceUtils {
    private static MMKV kv() {
        return MMKV.defaultMMKV();
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return kv().decodeString(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return getString(null, key, defValue);
    }

    public static void putString(String key, String value) {
        putString(null, key, value);
    }

    public static void putString(Context context, String key, String value) {
        kv().encode(key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return kv().decodeBool(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        kv().encode(key, value);
    }

    public static void put(Context context, String key, Object value) {
        if (value instanceof Boolean) {
            kv().encode(key, (Boolean) value);
        } else {
            kv().encode(key, String.valueOf(value));
        }
    }

    public static void putParcelable(String key, Parcelable value) {
        kv().encode(key, value);
    }

    public static void remove(String key) {
        kv().remove(key);
    }
}
