/*
 * Each user-service call is one request through the shared RequestProxy: the meeting, translation,
 * account detail and enterprise lookups use GET on fixed paths, the service link uses GET on
 * ApiConfig.BANNER_URL, and requestUrl posts to whatever url it is given.
 */
package com.elsavia.personalmodule.api;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.config.ApiConfig;
import com.elsavia.basemodule.request.HttpCallback;
import com.elsavia.basemodule.request.RequestProxy;

import java.util.HashMap;

public class UserServiceApiImpl implements UserServiceApi {

    @Override
    public void getMeetingService(HashMap<String, Object> param, HttpCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().get("/user/app/user/service/meeting", param, callback);
    }

    @Override
    public void getTransService(HashMap<String, Object> param, HttpCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().get("/user/app/user/service/trans", param, callback);
    }

    @Override
    public void getServiceLink(HttpCallback<BaseResponse2> callback) {
        // An empty map is passed because this call takes no parameters from the caller.
        RequestProxy.getInstance().get(ApiConfig.BANNER_URL, new HashMap<>(), callback);
    }

    @Override
    public void getAccountDetail(HttpCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().get("/user/app/account/detail", new HashMap<>(), callback);
    }

    @Override
    public void getEnterpriseAccount(HashMap<String, Object> param,HttpCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().get("/user/app/account/enterprise", param, callback);
    }

    @Override
    public void requestUrl(String url, HashMap<String, Object> param, HttpCallback<BaseResponse2> callback) {
        // The url goes to RequestProxy unchanged, in the same place where the other methods pass
        // their fixed relative paths.
        RequestProxy.getInstance().post(url, param, callback);
    }
}
