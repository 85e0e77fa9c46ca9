/*
 * Reads the device's ANDROID_ID from secure settings, returning null instead of throwing when the
 * lookup fails.
 */
package com.iflytek.common.util;

import android.content.Context;
import android.provider.Settings;

public class CollectUtil {
    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }
}
