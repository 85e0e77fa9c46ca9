package com.elsavia.login.api;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.request.RequestProxy;
import com.elsavia.basemodule.request.HttpCallback;

import java.util.Map;

public class LoginApiImpl2 implements LoginApi2 {
    @Override
    public void login(String phone, Map<String, Object> map, HttpCallback<BaseResponse2> callback) {
        // The phone number is appended to the query string, and map is sent as the body.
        RequestProxy.getInstance().post("AccountService/v1/sms/login/send?phone="+phone,map,callback);
    }

    @Override
    public void loginByCaptcha(Map<String, Object> map, HttpCallback<BaseResponse2> callback) {
        // Shares the v3 login path with PassWordApiImpl.loginWithPassword. Only method=1 differs.
        RequestProxy.getInstance().post("AccountService/v3/accounts/login?method=1",map,callback);
    }
    @Override
    public void submitProtocol(Map<String, Object> map, HttpCallback<BaseResponse2> callback) {
        // Same path as in the other queryById implementations.
        RequestProxy.getInstance().post("/user/app/protocol/user/agree",map,callback);
    }

    @Override
    public void queryProtocolStatus(String url, Map<String, Object> map, HttpCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().get(url, map, callback);
    }


}
