/*
 * Request operations offered to the rest of the app; in OkHttpProcessor each call returns at once
 * and its outcome arrives later through the given ResponseCallback. postWithBaseUrl targets a base
 * address other than the default.
 */
package com.elsavia.basemodule.net;

import com.elsavia.basemodule.base.BaseResponse2;

import java.io.File;
import java.util.Map;

public interface RequestApi {
    void post(String url, Map<String, Object> params,
              ResponseCallback<BaseResponse2> callback);

    void postWithBaseUrl(String baseUrl, String url, Map<String, Object> params,
              ResponseCallback<BaseResponse2> callback);

    void getWithParams(String url, Map<String, Object> params, ResponseCallback<BaseResponse2> callback);

    void put(String url, Map<String, Object> params, ResponseCallback<BaseResponse2> callback);

    void get(String url, ResponseCallback<BaseResponse2> callback);

    void upload(String url, File file, ResponseCallback<BaseResponse2> callback);
}
