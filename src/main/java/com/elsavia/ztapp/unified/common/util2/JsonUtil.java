/*
 * Thin static wrappers over fastjson parsing and serialization.
 */
package com.elsavia.ztapp.unified.common.util2;

import com.alibaba.fastjson.JSONObject;

public class JsonUtil {

    public static <T> T fromJson(String jsonStr, Class<T> type) {
        return JSONObject.parseObject(jsonStr, type);
    }

    public static String toJson(Object t) {
        // Null becomes an empty JSONObject, so the result is "{}" rather than "null"; postNoBody
        // relies on this.
        if (t == null) {
            t = new JSONObject();
        }
        return JSONObject.toJSONString(t);
    }
}
