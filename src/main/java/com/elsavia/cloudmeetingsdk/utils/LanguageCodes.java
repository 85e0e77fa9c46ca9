/*
 * One shared map that translates both ways between the two-letter codes used here ("cn" for
 * Chinese) and Chinese language names. The names appear either as a single character or as the
 * full name.
 */
package com.elsavia.cloudmeetingsdk.utils;

import android.util.ArrayMap;

public class LanguageCodes {
    public static final ArrayMap<String, String> LANGUAGE_MAP = new ArrayMap<>();

    static {
        LANGUAGE_MAP.put("ru", "俄");
        LANGUAGE_MAP.put("cn", "中");
        LANGUAGE_MAP.put("ja", "日");
        LANGUAGE_MAP.put("fr", "法");
        LANGUAGE_MAP.put("es", "西");
        LANGUAGE_MAP.put("en", "英");
        LANGUAGE_MAP.put("ko", "韩");

        LANGUAGE_MAP.put("俄", "ru");
        LANGUAGE_MAP.put("中", "cn");
        LANGUAGE_MAP.put("日", "ja");
        LANGUAGE_MAP.put("法", "fr");
        LANGUAGE_MAP.put("西", "es");
        LANGUAGE_MAP.put("英", "en");
        LANGUAGE_MAP.put("韩", "ko");

        // Full names map only to codes. English has two spellings here, while the reverse entry
        // for "en" keeps the single character 英.
        LANGUAGE_MAP.put("俄语", "ru");
        LANGUAGE_MAP.put("中文", "cn");
        LANGUAGE_MAP.put("日语", "ja");
        LANGUAGE_MAP.put("法语", "fr");
        LANGUAGE_MAP.put("西班牙语", "es");
        LANGUAGE_MAP.put("英语", "en");
        LANGUAGE_MAP.put("英文", "en");
        LANGUAGE_MAP.put("韩语", "ko");
    }
}
