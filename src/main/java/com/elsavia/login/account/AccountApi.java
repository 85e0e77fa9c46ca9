/*
 * Callback contract for account operations: a password-change SMS for a phone, a password reset,
 * protocol agreement and a free-form URL request. Each result arrives as a BaseResponse2.
 */
package com.elsavia.login.account;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.net.ResponseCallback;

import java.util.HashMap;

public interface AccountApi {

    void sendChangePasswordSms(String phone, HashMap<String, Object> map, ResponseCallback<BaseResponse2> callback);

    void resetPassword(HashMap<String, Object> map, ResponseCallback<BaseResponse2> callback);

    void requestUrl(String url, HashMap<String, Object> map, ResponseCallback<BaseResponse2> callback);

    void agreeProtocol(HashMap<String, Object> map, ResponseCallback<BaseResponse2> callback);
}
