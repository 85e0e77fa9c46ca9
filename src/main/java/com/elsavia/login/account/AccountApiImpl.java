package com.elsavia.login.account;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.net.RequestProxy;
import com.elsavia.basemodule.net.ResponseCallback;

import java.util.HashMap;

/**
 * Account requests go through the shared RequestProxy, and every result is delivered to the given
 * callback.
 */
public class AccountApiImpl implements AccountApi{
    @Override
    public void sendChangePasswordSms(String phone, HashMap<String,Object> map, ResponseCallback<BaseResponse2> callback) {
        // The phone number is appended to the query string, and map is sent as the body.
        RequestProxy.getInstance().post("AccountService/v1/sms/changePassword/send?phone="+phone,map,callback);
    }

    @Override
    public void resetPassword(HashMap<String, Object> map, ResponseCallback<BaseResponse2> callback) {
        // Uses PUT, unlike the other account calls here, which use POST.
        RequestProxy.getInstance().put("AccountService/v3/accounts/resetPwd",map,callback);
    }

    @Override
    public void agreeProtocol(HashMap<String, Object> map, ResponseCallback<BaseResponse2> callback) {
        // This path starts with a slash, unlike the "AccountService/..." paths.
        RequestProxy.getInstance().post("/user/app/protocol/user/agree",map,callback);
    }

    @Override
    public void requestUrl(String url, HashMap<String, Object> map, ResponseCallback<BaseResponse2> callback) {
        // Sent as a GET, with map passed as parameters.
        RequestProxy.getInstance().getWithParams(url, map, callback);
    }
}
