package com.elsavia.login.api;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.request.HttpCallback;

import java.util.Map;

/**
 * Covers password reset and protocol agreement. Results arrive asynchronously through
 * HttpCallback<BaseResponse2>.
 */
public interface ForgetPasswordApi {

    void requestSmsCode(String phone, Map<String, Object> map, HttpCallback<BaseResponse2> callback);

    void resetPassword(Map<String, Object> map, HttpCallback<BaseResponse2> callback);

    void queryProtocolStatus(String url, Map<String, Object> map, HttpCallback<BaseResponse2> callback);

    void queryById(Map<String, Object> map, HttpCallback<BaseResponse2> callback);
}
