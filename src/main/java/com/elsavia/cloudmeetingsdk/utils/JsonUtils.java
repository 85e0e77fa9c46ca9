/*
 * Fastjson wrappers that print the stack trace and swallow any exception. On failure toJson
 * returns an empty string, toString returns null and fromJson returns null, so callers must handle
 * these fallbacks.
 */
package com.elsavia.cloudmeetingsdk.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtils {
    public static String toJson(Object obj) {
        String json = "";
        try {
            return JSON.toJSONString(obj);
        } catch (Exception e) {
            e.printStackTrace();
            return json;
        }
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        T t = null;
        try {
            t = JSON.parseObject(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static String toString(Object obj) {
        String json = null;
        try {
            json = JSON.toJSONString(obj);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return json;
    }
}
