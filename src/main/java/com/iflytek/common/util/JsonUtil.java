package com.iflytek.common.util;

import android.util.Base64;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {

    /** An array of plain entities as a JSON array of their public fields (byte arrays in Base64); null gives an empty array. */
    public static JSONArray formatJson(Object[] items) {
        JSONArray array = new JSONArray();
        if (items == null) return array;
        for (Object item : items) {
            if (item == null) continue;
            JSONObject json = new JSONObject();
            for (Field f : item.getClass().getFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                try {
                    Object v = f.get(item);
                    json.put(f.getName(), v instanceof byte[] ? Base64.encodeToString((byte[]) v, Base64.NO_WRAP) : v);
                } catch (Exception e) {
                    // 跳过无法读取的字段
                }
            }
            array.put(json);
        }
        return array;
    }
}
