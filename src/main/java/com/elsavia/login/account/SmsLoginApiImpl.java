/*
 * Implements SmsLoginApi on the shared RequestProxy. Each call is a post to a fixed path, except
 * requestUrl, which sends the map as parameters to the caller's URL through getWithParams.
 */
package com.elsavia.login.account;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.net.RequestProxy;
import com.elsavia.basemodule.net.ResponseCallback;

import java.util.HashMap;

public class SmsLoginApiImpl implements SmsLoginApi {
    @Override
    public void sendLoginSms(String phone, HashMap<String, Object> map, ResponseCallback<BaseResponse2> callback) {
        // The phone is appended to the query string exactly as passed, and the map still goes in
        // as the post body.
        RequestProxy.getInstance().post("AccountService/v1/sms/login/send?phone="+phone,map,callback);
    }

    @Override
    public void loginByAccount(HashMap<String, Object> map, ResponseCallback<BaseResponse2> callback) {
        // Uses method=1 on the accounts login path, where LoginApiImpl uses method=2 for password
        // login.
        RequestProxy.getInstance().post("AccountService/v3/accounts/login?method=1",map,callback);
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
