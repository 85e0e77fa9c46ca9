/*
 * Thin wrappers over fastjson's JSON class that serialize objects and parse JSON text into a bean
 * or a list, printing the stack trace of any parse exception and continuing.
 */
package com.elsavia.basemodule.util;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T parseObject(String jsonString, Class<T> beanCalss) {
        // Returns null when parsing throws, so callers must null-check.
        T t = null;
        try {
            t = JSON.parseObject(jsonString, beanCalss);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static <T> List<T> parseArray(String jsonString, Class<T> tClass) {
        // Starts as an empty list, so a thrown exception yields an empty list rather than null.
        List<T> list = new ArrayList<>();
        try {
            list = JSON.parseArray(jsonString, tClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static <T> List<T> parseList(String jsonString, Class<T> tClass) {
        return parseArray(jsonString, tClass);
    }
}
