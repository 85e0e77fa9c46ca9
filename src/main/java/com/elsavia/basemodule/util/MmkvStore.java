/*
 * Static facade over MMKV's default instance that stores and reads strings, numbers, booleans and
 * Parcelables by key; each get takes the value to return when the key is absent.
 */
package com.elsavia.basemodule.util;

import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.mmkv.MMKV;

public class MmkvStore {

    /**
     * Obtained when the class loads, so MMKV must already be initialized before any method here is
     * first called.
     */
    private static MMKV kv = MMKV.defaultMMKV();

    public static void putString(@NonNull String key, String value) {
        // Only putString skips null or empty keys; the other setters pass the key through
        // unchecked.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        kv.encode(key, value);
    }

    public static void putInt(@NonNull String key, int value) {
        kv.encode(key, value);
    }

    public static void putBoolean(@NonNull String key, boolean value) {
        kv.encode(key, value);
    }

    public static void putLong(@NonNull String key, Long value) {
        // The boxed Long is unboxed, so a null value throws NullPointerException; getLong's
        // default follows the same rule.
        kv.encode(key, (long) value);
    }


    public static String getString(@NonNull String key, String value) {
        return kv.decodeString(key, value);
    }

    public static int getInt(@NonNull String key, int value) {
        return kv.decodeInt(key, value);
    }

    public static boolean getBoolean(@NonNull String key, boolean value) {
        return kv.decodeBool(key, value);
    }

    public static long getLong(@NonNull String key, Long value) {
        return kv.decodeLong(key, value);
    }

    public static void remove(@NonNull String key) {
         kv.remove(key);
    }

  public static Parcelable getParcelable(@NonNull String key,Class aClass) {
        return kv.decodeParcelable(key, aClass);
    }

    public static void putParcelable(@NonNull String key,Parcelable value) {
        kv.encode(key, value);
    }
}
