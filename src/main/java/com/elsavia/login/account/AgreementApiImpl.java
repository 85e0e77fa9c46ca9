/*
 * Implements AgreementApi by forwarding to the shared RequestProxy instance. Protocol agreement
 * posts the map to a fixed path, and requestUrl hands the map as parameters to getWithParams for
 * the caller's URL.
 */
package com.elsavia.login.account;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.net.RequestProxy;
import com.elsavia.basemodule.net.ResponseCallback;

import java.util.HashMap;

public class AgreementApiImpl implements AgreementApi {
    @Override
    public void agreeProtocol(HashMap<String, Object> map, ResponseCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().post("/user/app/protocol/user/agree" ,map,callback);
    }

    @Override
    public void requestUrl(String url, HashMap<String, Object> map, ResponseCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().getWithParams(url, map, callback);
    }
}
