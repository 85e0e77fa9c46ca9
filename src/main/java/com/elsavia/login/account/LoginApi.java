/*
 * Callback contract for logging in by password or by captcha token, plus protocol agreement and a
 * free-form URL request, all answered with a BaseResponse2.
 */
package com.elsavia.login.account;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.net.ResponseCallback;

import java.util.HashMap;

public interface LoginApi {
    void loginByPassword(HashMap<String, Object> map, ResponseCallback<BaseResponse2> callback);

    // 验证码登录
    void loginByCaptchaToken(HashMap<String, Object> map, ResponseCallback<BaseResponse2> callback);

    void agreeProtocol(HashMap<String, Object> map, ResponseCallback<BaseResponse2> callback);

    void requestUrl(String url, HashMap<String, Object> map, ResponseCallback<BaseResponse2> callback);
}
