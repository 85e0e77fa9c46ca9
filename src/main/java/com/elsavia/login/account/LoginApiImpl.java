/*
 * Implements LoginApi by passing each call to RequestProxy.getInstance(). The login and agreement
 * calls post the map to fixed paths, and requestUrl sends it as parameters to the given URL.
 * Nothing here reads the response; results reach only the callback.
 */
package com.elsavia.login.account;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.net.RequestProxy;
import com.elsavia.basemodule.net.ResponseCallback;

import java.util.HashMap;

public class LoginApiImpl implements LoginApi {
    @Override
    public void loginByPassword(HashMap<String, Object> map, ResponseCallback<BaseResponse2> callback) {
        // Password login is the method=2 form of the same accounts login path that SmsLoginApiImpl
        // calls with method=1.
        RequestProxy.getInstance().post("AccountService/v3/accounts/login?method=2",map,callback);
    }

    @Override
    public void loginByCaptchaToken(HashMap<String, Object> map, ResponseCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().post("AccountService/v1/captcha/login/token",map,callback);
    }

    @Override
    public void agreeProtocol(HashMap<String, Object> map, ResponseCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().post("/user/app/protocol/user/agree",map,callback);
    }

    @Override
    public void requestUrl(String url, HashMap<String, Object> map, ResponseCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().getWithParams(url, map, callback);
    }


}
