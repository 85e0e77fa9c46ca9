/*
 * Callback contract for agreeing to the protocol and for requesting a caller-given URL, each
 * answered with a BaseResponse2.
 */
package com.elsavia.login.account;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.net.ResponseCallback;

import java.util.HashMap;

public interface AgreementApi {
    void agreeProtocol(HashMap<String, Object> map, ResponseCallback<BaseResponse2> callback);

    void requestUrl(String url, HashMap<String, Object> map, ResponseCallback<BaseResponse2> callback);
}
