/*
 * Static typed wrappers for put, get and remove over the default MMKV instance, which is held in
 * kv and shared by every method.
 */
package com.elsavia.basemodule.util;

import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.mmkv.MMKV;

public class MmkvUtils {
    /**
     * defaultMMKV is resolved once when this class first loads, and every later call reuses that
     * instance.
     */
    private static MMKV kv = MMKV.defaultMMKV();

    public static void putString(@NonNull String key, String value) {
        // Only putString skips a null or empty key; the other setters pass any key straight to kv.
        if (TextUtils.isEmpty(key)) return;
        kv.encode(key, value);
    }

    public static void putInt(@NonNull String key, int value) {
        kv.encode(key, value);
    }

    public static void putBoolean(@NonNull String key, boolean value) {
        kv.encode(key, value);
    }

    public static void putLong(@NonNull String key, Long value) {
        // The Long is unboxed here, so a null value throws NullPointerException before anything is
        // stored.
        kv.encode(key, value.longValue());
    }

    public static String getString(@NonNull String key, String defValue) {
        return kv.decodeString(key, defValue);
    }

    public static int getInt(@NonNull String key, int defValue) {
        return kv.decodeInt(key, defValue);
    }

    public static boolean getBoolean(@NonNull String key, boolean defValue) {
        return kv.decodeBool(key, defValue);
    }

    public static long getLong(@NonNull String key, Long defValue) {
        // The default is unboxed too, so a null defValue throws even when the key exists.
        return kv.decodeLong(key, defValue.longValue());
    }


    public static void remove(@NonNull String key) {
        kv.remove(key);
    }

    public static Parcelable getParcelable(@NonNull String key, Class classType) {
        // classType is a raw Class that tells kv which Parcelable type to rebuild from the stored
        // bytes.
        return kv.decodeParcelable(key, classType);
    }

    public static void putParcelable(@NonNull String key, Parcelable parcelable) {
        kv.encode(key, parcelable);
    }

}
