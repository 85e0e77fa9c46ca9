package com.elsavia.login.api;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.request.HttpCallback;

import java.util.Map;

/**
 * A single request to a caller-supplied url, with map passed as parameters.
 */
public interface WelcomeApi {
    void queryProtocolRecord(String url, Map<String, Object> map, HttpCallback<BaseResponse2> callback);

    /**
     * s is the request path, passed to RequestProxy together with map.
     */
    void submitProtocolRecord(String s, Map<String, Object> map, HttpCallback<BaseResponse2> callback);
}
