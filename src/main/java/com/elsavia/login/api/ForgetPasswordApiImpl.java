package com.elsavia.login.api;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.request.RequestProxy;
import com.elsavia.basemodule.request.HttpCallback;

import java.util.Map;

/**
 * Account requests go through the shared RequestProxy, and every result is delivered to the given
 * callback.
 */
public class ForgetPasswordApiImpl implements ForgetPasswordApi{
    @Override
    public void requestSmsCode(String phone, Map<String, Object> map, HttpCallback<BaseResponse2> callback) {
        // The phone number is appended to the query string, and map is sent as the body.
        RequestProxy.getInstance().post("AccountService/v1/sms/changePassword/send?phone="+phone,map,callback);
    }

    @Override
    public void resetPassword(Map<String, Object> map, HttpCallback<BaseResponse2> callback) {
        // Uses PUT, unlike the other account calls here, which use POST.
        RequestProxy.getInstance().put("AccountService/v3/accounts/resetPwd",map,callback);
    }

    @Override
    public void queryById(Map<String, Object> map, HttpCallback<BaseResponse2> callback) {
        // This path starts with a slash, unlike the "AccountService/..." paths.
        RequestProxy.getInstance().post("/user/app/protocol/user/agree",map,callback);
    }

    @Override
    public void queryProtocolStatus(String url, Map<String, Object> map, HttpCallback<BaseResponse2> callback) {
        // Sent as a GET, with map passed as parameters.
        RequestProxy.getInstance().get(url, map, callback);
    }
}
