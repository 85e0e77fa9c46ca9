/*
 * Contract for user-service calls: meeting and translation service queries, the service link,
 * account detail, enterprise account lookup, and a request to a caller-supplied url, all answering
 * through HttpCallback<BaseResponse2>.
 */
package com.elsavia.personalmodule.api;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.request.HttpCallback;

import java.util.HashMap;

public interface UserServiceApi {
    void getMeetingService(HashMap<String, Object> param, HttpCallback<BaseResponse2> callback);
    void getTransService(HashMap<String, Object> param, HttpCallback<BaseResponse2> callback);
    void getServiceLink(HttpCallback<BaseResponse2> callback);
    void getAccountDetail(HttpCallback<BaseResponse2> callback);
    void getEnterpriseAccount(HashMap<String, Object> param, HttpCallback<BaseResponse2> callback);
    void requestUrl(String url,HashMap<String, Object> param, HttpCallback<BaseResponse2> callback);

}
