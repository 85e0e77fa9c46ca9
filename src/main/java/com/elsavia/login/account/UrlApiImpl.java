package com.elsavia.login.account;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.net.RequestProxy;
import com.elsavia.basemodule.net.ResponseCallback;

import java.util.HashMap;

/**
 * Sends the map as parameters to the caller's URL through RequestProxy's getWithParams, the same
 * forwarding the other requestUrl implementations use.
 */
public class UrlApiImpl implements UrlApi {
    @Override
    public void requestUrl(String url, HashMap<String, Object> map, ResponseCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().getWithParams(url, map, callback);
    }
}
