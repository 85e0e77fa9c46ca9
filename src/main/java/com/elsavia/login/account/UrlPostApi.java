package com.elsavia.login.account;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.net.ResponseCallback;

import java.util.HashMap;

/**
 * Single-method contract for posting a parameter map to a caller-supplied path with a callback.
 */
public interface UrlPostApi {
    void postUrl(String s, HashMap<String, Object> map, ResponseCallback<BaseResponse2> callback);
}
