/*
 * Sends both account requests as GETs through the shared RequestProxy singleton, each with an
 * empty parameter map, and hands the caller's callback straight to the proxy to receive the
 * response.
 */
package com.elsavia.meetingrecordmodule.api2;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.net.RequestProxy;
import com.elsavia.basemodule.net.ResponseCallback;

import java.util.HashMap;

public class AccountApiImpl implements AccountApi {
    @Override
    public void getFeeType(ResponseCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().getWithParams("/L1_mtp/app/account/feeType", new HashMap<String, Object>(1), callback );
    }

    @Override
    public void getAccountDetail(ResponseCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().getWithParams("/user/app/account/detail", new HashMap<String, Object>(1), callback);
    }
}
