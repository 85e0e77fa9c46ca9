/*
 * Routes each user-service request through the shared RequestProxy. Queries use getWithParams,
 * passing an empty map where the method takes no parameters. The customer-service user and the
 * generic request use post.
 */
package com.elsavia.personalmodule.a;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.config2.ApiConstants;
import com.elsavia.basemodule.net.RequestProxy;
import com.elsavia.basemodule.net.ResponseCallback;

import java.util.HashMap;

public class UserServiceApiImpl implements UserServiceApi {
    @Override
    public void getMeetingService(HashMap<String, Object> params, ResponseCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().getWithParams("/user/app/user/service/meeting", params, callback);
    }

    @Override
    public void generateOrGetCustomerServiceUser(HashMap<String, Object> params, ResponseCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().post("MiscService/v1/customerServiceUsers/generateOrGet", params, callback);
    }

    @Override
    public void getTransService(HashMap<String, Object> params, ResponseCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().getWithParams("/user/app/user/service/trans", params, callback);
    }

    @Override
    public void getServiceInfo(ResponseCallback<BaseResponse2> callback) {
        // The path is the shared ApiConstants.bannersUrl constant rather than a literal like the
        // other queries.
        RequestProxy.getInstance().getWithParams(ApiConstants.bannersUrl, new HashMap<>(), callback);
    }

    @Override
    public void getAccountDetail(ResponseCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().getWithParams("/user/app/account/detail", new HashMap<>(), callback);
    }

    @Override
    public void getEnterpriseAccount(HashMap<String, Object> params, ResponseCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().getWithParams("/user/app/account/enterprise", params, callback);
    }

    @Override
    public void sendRequest(String token, HashMap<String, Object> tsArray, ResponseCallback<BaseResponse2> callback) {
        // The first argument is the path, despite its name. The caller's map is not sent; an empty
        // map is posted instead, as the interface comment describes.
        RequestProxy.getInstance().post(token, new HashMap<String, Object>(), callback);
    }
}
