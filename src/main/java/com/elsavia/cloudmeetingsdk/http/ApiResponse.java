package com.elsavia.cloudmeetingsdk.http;

import com.google.gson.JsonElement;

/**
 * The server's reply envelope: retcode ("000000" is success), desc and biz. biz may come as a
 * string or as a JSON value; getBiz gives it as text, which callers parse.
 */
public class ApiResponse {
    private String retcode;
    private String desc;
    private JsonElement biz;

    public String getRetcode() {
        return retcode;
    }

    public String getDesc() {
        return desc;
    }

    public String getBiz() {
        if (biz == null || biz.isJsonNull()) return null;
        return biz.isJsonPrimitive() ? biz.getAsString() : biz.toString();
    }
}
