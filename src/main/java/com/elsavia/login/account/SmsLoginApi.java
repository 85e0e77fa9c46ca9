/*
 * Callback contract for SMS login: sending a login code to a phone and logging in with a request
 * body. It also covers protocol agreement and a free-form URL request.
 */
package com.elsavia.login.account;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.net.ResponseCallback;

import java.util.HashMap;

public interface SmsLoginApi {
    // 验证码登录
    void sendLoginSms(String phone, HashMap<String, Object> requestBody, ResponseCallback<BaseResponse2> responseCallback);

    void loginByAccount(HashMap<String, Object> requestBody, ResponseCallback<BaseResponse2> responseCallback);

    void agreeProtocol(HashMap<String, Object> map, ResponseCallback<BaseResponse2> callback);

    void requestUrl(String url, HashMap<String, Object> map, ResponseCallback<BaseResponse2> callback);
}
