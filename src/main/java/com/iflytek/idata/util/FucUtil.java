/*
 * Static helpers for the collector: cleaning error text before it is sent, and reading the app's
 * identity, with values set in CollectorConfig taking precedence.
 */
package com.iflytek.idata.util;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.idata.config.CollectorConfig;

public class FucUtil {
    /** 错误信息最大长度 */
    private static final int MAX_MSG_LENGTH = 20 * 1024;

    /** Drops control characters (line breaks and tabs stay) and cuts the text to 20 KB. */
    public static String StringFilter(String str) {
        if (str == null) return "";
        // Removes the characters 0x00–0x08, 0x0B, 0x0C and 0x0E–0x1F. Tab (0x09), line feed (0x0A)
        // and carriage return (0x0D) fall outside these ranges and are kept.
        String s = str.replaceAll("[\\x00-\\x08\\x0b\\x0c\\x0e-\\x1f]", "");
        // The limit counts chars, not encoded bytes: 20 * 1024 = 20480 chars. A 30000-char message
        // keeps its first 20480.
        return s.length() > MAX_MSG_LENGTH ? s.substring(0, MAX_MSG_LENGTH) : s;
    }

    public static String getAppVersion(Context context) {
        // A non-empty configured version name wins. Otherwise the package's versionName is used,
        // and any failure looking it up gives "".
        if (!TextUtils.isEmpty(CollectorConfig.APP_VER_NAME)) return CollectorConfig.APP_VER_NAME;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppid(Context context) {
        return CollectorConfig.APPID;
    }
}
