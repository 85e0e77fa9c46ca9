/*
 * Declares the account-related server calls; each one delivers its `BaseResponse2` result through
 * the given callback instead of returning it.
 */
package com.elsavia.meetingmodule.account;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.request.HttpCallback;

public interface AccountApi {
    void getAccountInfo(HttpCallback<BaseResponse2> callback);
    void getAccountDetail(HttpCallback<BaseResponse2> callback);
    void getEnterpriseInfo(HttpCallback<BaseResponse2> callback);

    void getAccountInfoByUrl(String url, HttpCallback<BaseResponse2> callback);
}
