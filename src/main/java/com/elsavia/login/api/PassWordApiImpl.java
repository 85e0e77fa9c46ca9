package com.elsavia.login.api;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.request.RequestProxy;
import com.elsavia.basemodule.request.HttpCallback;

import java.util.Map;

public class PassWordApiImpl implements PassWordApi {
    @Override
    public void loginWithPassword(Map<String, Object> map, HttpCallback<BaseResponse2> callback) {
        // Same path as LoginApiImpl2.loginByCaptcha. Only the method query value differs: 2
        // here, 1 there.
        RequestProxy.getInstance().post("AccountService/v3/accounts/login?method=2",map,callback);
    }

    @Override
    public void fetchTjToken(Map<String, Object> map, HttpCallback<BaseResponse2> callback) {
        // Captcha-token login uses a v1 path, unlike the v3 accounts path above.
        RequestProxy.getInstance().post("AccountService/v1/captcha/login/token",map,callback);
    }

    @Override
    public void queryById(Map<String, Object> map, HttpCallback<BaseResponse2> callback) {
        // Same path as in the other submitProtocol/queryById implementations.
        RequestProxy.getInstance().post("/user/app/protocol/user/agree",map,callback);
    }

    @Override
    public void queryProtocolStatus(String url, Map<String, Object> map, HttpCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().get(url, map, callback);
    }


}
