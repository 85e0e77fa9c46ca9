package com.elsavia.login.api;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.request.HttpCallback;

import java.util.Map;

/**
 * SMS login: first send a code to the phone, then log in with the request body.
 */
public interface LoginApi2 {
    // 验证码登录
    void login(String phone, Map<String, Object> requestBody, HttpCallback<BaseResponse2> responseCallback);

    /**
     * The implementation posts to the v3 login path with method=1.
     */
    void loginByCaptcha(Map<String, Object> requestBody, HttpCallback<BaseResponse2> responseCallback);

    void submitProtocol(Map<String, Object> map, HttpCallback<BaseResponse2> callback);

    void queryProtocolStatus(String url, Map<String, Object> map, HttpCallback<BaseResponse2> callback);
}
