package com.elsavia.login.api;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.request.RequestProxy;
import com.elsavia.basemodule.request.HttpCallback;

import java.util.Map;

public class LoginApiImpl implements LoginApi {
    @Override
    public void queryById(Map<String, Object> map, HttpCallback<BaseResponse2> callback) {
        // The same path appears in three other implementations, so changing it here alone makes
        // them differ.
        RequestProxy.getInstance().post("/user/app/protocol/user/agree" ,map,callback);
    }

    @Override
    public void queryProtocolRecord(String url, Map<String, Object> map, HttpCallback<BaseResponse2> callback) {
        // Sent as a GET, with map passed as parameters.
        RequestProxy.getInstance().get(url, map, callback);
    }
}
