package com.elsavia.basemodule.base;

import com.google.gson.JsonElement;

/**
 * The server's reply envelope: code or retCode, desc, and biz. biz comes as a JSON value; getBiz
 * gives it as text (a string as is, an object or list as its JSON), which callers parse.
 */
public class BaseResponse2 {
    private String code;
    private String retCode;
    private String desc;
    private JsonElement biz;

    public String getCode() {
        return code;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetcode() {
        return retCode;
    }

    public String getDesc() {
        return desc;
    }

    public String getBiz() {
        if (biz == null || biz.isJsonNull()) return null;
        return biz.isJsonPrimitive() ? biz.getAsString() : biz.toString();
    }
}
