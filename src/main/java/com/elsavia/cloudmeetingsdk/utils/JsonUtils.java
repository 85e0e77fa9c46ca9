package com.elsavia.cloudmeetingsdk.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtils {
    public static String toJson(Object obj) {
        String str = "";
        try {
            return JSON.toJSONString(obj);
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    public static <T> T fromJson(String str, Class<T> cls) {
        T t = null;
        try {
            t = JSON.parseObject(str, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static String toString(Object obj) {
        String str = null;
        try {
            str = JSON.toJSONString(obj);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return str;
    }
}
