/*
 * Redeem-card requests: exchanging a card with a parameter map, and fetching a captcha whose raw
 * response goes to an OkHttp Callback.
 */
package com.elsavia.personalmodule.a;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.net.ResponseCallback;

import java.util.HashMap;

import okhttp3.Callback;

public interface RedeemCardApi  {
    /**
     * 兑换卡
     */
    void exchangeCard(HashMap<String, Object> params, ResponseCallback<BaseResponse2> callback);
    /**
     * 获取兑换验证码
     */
    void fetchCaptcha(Callback callback);
}
