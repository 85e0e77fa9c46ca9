package com.elsavia.login.account;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.net.ResponseCallback;

import java.util.HashMap;

/**
 * Single-method contract for requesting a caller-supplied URL with a parameter map and a callback.
 */
public interface UrlApi {
    void requestUrl(String url, HashMap<String, Object> map, ResponseCallback<BaseResponse2> callback);
}
