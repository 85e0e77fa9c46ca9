package com.elsavia.login.account;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.net.RequestProxy;
import com.elsavia.basemodule.net.ResponseCallback;

import java.util.HashMap;

/**
 * Posts the map to whatever path s holds through the shared RequestProxy, so the caller chooses
 * the endpoint that the other implementations hard-code.
 */
public class UrlPostApiImpl implements UrlPostApi {
    @Override
    public void postUrl(String s, HashMap<String, Object> map, ResponseCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().post(s, map,  callback);
    }
}
