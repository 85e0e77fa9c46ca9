/*
 * Implements the account queries by handing each path to the shared RequestProxy instance with an
 * empty parameter map and the caller's callback.
 */
package com.elsavia.meetingmodule.api;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.net.RequestProxy;
import com.elsavia.basemodule.net.ResponseCallback;

import java.util.HashMap;

public class AccountApiImpl implements AccountApi {
    @Override
    public void getAccountInfo(ResponseCallback<BaseResponse2>callback){
        String url="/L1_mtp/app/getAccountInfo";
        // A fresh empty map is built on every call, so requests never share a parameter map.
        RequestProxy.getInstance().getWithParams(url,new HashMap<String,Object>(1),callback);
    }

    @Override
    public void getAccountFeeType(ResponseCallback<BaseResponse2> callback) {
        String url="/L1_mtp/app/account/feeType";
        RequestProxy.getInstance().getWithParams(url,new HashMap<String,Object>(1),callback);
    }

    @Override
    public void getAccountDetail(ResponseCallback<BaseResponse2> callback) {
        // Unlike the other two paths, this one sits under /user rather than /L1_mtp.
        String url="/user/app/account/detail";
        RequestProxy.getInstance().getWithParams(url,new HashMap<String,Object>(1),callback);
    }
}
