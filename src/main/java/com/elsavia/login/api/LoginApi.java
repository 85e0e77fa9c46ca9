package com.elsavia.login.api;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.request.HttpCallback;

import java.util.Map;

/**
 * Protocol agreement plus a generic url request, for callers that need only these two.
 */
public interface LoginApi {
    void queryById(Map<String, Object> map, HttpCallback<BaseResponse2> callback);

    void queryProtocolRecord(String url, Map<String, Object> map, HttpCallback<BaseResponse2> callback);
}
