/*
 * Posts an empty parameter map to the given path on the given base URL, so nothing beyond those
 * two strings is sent in the map.
 */
package com.elsavia.personalmodule.a;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.net.RequestProxy;
import com.elsavia.basemodule.net.ResponseCallback;

import java.util.HashMap;

public class PairRequestApiImpl implements PairRequestApi {
    @Override
    public void bindWithParams(String baseUrl,String url, ResponseCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().postWithBaseUrl(baseUrl, url, new HashMap(), callback);
    }
}
