/*
 * Posts to a service and url chosen entirely by the caller, always with an empty parameter map.
 */
package com.elsavia.personalmodule.api;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.request.HttpCallback;
import com.elsavia.basemodule.request.RequestProxy;

import java.util.HashMap;

public class PathRequestImpl implements PathRequest {
    @Override
    public void postRequest(String service, String url, HttpCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().postWithService(service, url, new HashMap<>(), callback);
    }
}
