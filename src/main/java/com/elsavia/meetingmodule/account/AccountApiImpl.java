/*
 * Sends each account request through the shared `RequestProxy` singleton with an empty parameter
 * map, and reports the outcome only through the caller's callback. The first three methods issue
 * GET requests to fixed paths.
 */
package com.elsavia.meetingmodule.account;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.request.HttpCallback;
import com.elsavia.basemodule.request.RequestProxy;

import java.util.HashMap;

public class AccountApiImpl implements AccountApi {
    @Override
    public void getAccountInfo(HttpCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().get("/L1_mtp/app/getAccountInfo",new HashMap<String, Object>(1),callback);
    }

    @Override
    public void getAccountDetail(HttpCallback<BaseResponse2> callback){
        RequestProxy.getInstance().get("/user/app/account/detail",new HashMap<String ,Object>(1),callback);
    }

    @Override
    public void getEnterpriseInfo(HttpCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().get("/user/app/account/enterprise", new HashMap<String, Object>(1), callback);
    }

    @Override
    public void getAccountInfoByUrl(String url, HttpCallback<BaseResponse2> callback) {
        // Unlike the other calls, the path comes from the caller and the request is a POST, still
        // with no parameters.
        RequestProxy.getInstance().post(url,new HashMap<String, Object>(1),callback);
    }
}
