package com.elsavia.login.api;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.request.HttpCallback;

import java.util.Map;

/**
 * Login requests. queryById and queryProtocolStatus have the same signatures as in the other login
 * api interfaces.
 */
public interface PassWordApi {
    void loginWithPassword(Map<String, Object> map, HttpCallback<BaseResponse2> callback);

    // 验证码登录
    void fetchTjToken(Map<String, Object> map, HttpCallback<BaseResponse2> callback);

    void queryById(Map<String, Object> map, HttpCallback<BaseResponse2> callback);

    void queryProtocolStatus(String url, Map<String, Object> map, HttpCallback<BaseResponse2> callback);
}
