package com.elsavia.login.api;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.request.RequestProxy;
import com.elsavia.basemodule.request.HttpCallback;

import java.util.Map;

/**
 * Sends a GET to the caller's url with map as parameters; nothing is added here.
 */
public class WelcomeApiImpl implements WelcomeApi {
    @Override
    public void queryProtocolRecord(String url, Map<String, Object> map, HttpCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().get(url, map, callback);
    }

    /**
     * Passes s, map and callback on to RequestProxy without changing them.
     */
    @Override
    public void submitProtocolRecord(String s, Map<String, Object> map, HttpCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().get(s, map,  callback);
    }
}
