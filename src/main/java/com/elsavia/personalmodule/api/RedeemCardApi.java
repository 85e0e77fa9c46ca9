/*
 * Card redemption reports through the app's HttpCallback, while captcha fetching reports to a raw
 * OkHttp Callback.
 */
package com.elsavia.personalmodule.api;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.request.HttpCallback;

import java.util.HashMap;

import okhttp3.Callback;

public interface RedeemCardApi {
    void redeemCard(HashMap<String, Object> param, HttpCallback<BaseResponse2> callback);
    void fetchCaptcha(Callback callback);
}
