package com.elsavia.ztapp.unified.bean;

import com.elsavia.ztapp.unified.common.base.JsonSerializableBean;
import com.elsavia.ztapp.unified.common.util2.JsonUtil;

/**
 * Envelope of every account-service reply: code "000000" means success, msg the server's text and
 * biz the payload, typed by the subclass (LoginResponse, CaptchaResponse).
 */
public class ApiResponse<T> extends JsonSerializableBean {
    private String code;
    private String msg;
    private T biz;

    /** Parses a reply body into the given envelope type; null for an empty or unreadable body. */
    public static <R> R of(String json, Class<R> type) {
        try {
            return JsonUtil.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isSuc() {
        return "000000".equals(code);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getBiz() {
        return biz;
    }

    public void setBiz(T biz) {
        this.biz = biz;
    }
}
