/*
 * Sends configuration requests as GETs through `RequestProxy`; `getAccountInfo` hits the same path
 * as `AccountApiImpl.getAccountInfo`.
 */
package com.elsavia.meetingmodule.account;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.request.HttpCallback;
import com.elsavia.basemodule.request.RequestProxy;

import java.util.HashMap;

public class ConfigApiImpl implements ConfigApi{
    @Override
    public void getAccountInfo(HttpCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().get("/L1_mtp/app/getAccountInfo",new HashMap<String, Object>(1),callback);
    }

    @Override
    public void getSysConfig(HashMap<String, Object> params,HttpCallback<BaseResponse2> callback) {
        // The caller's params map is passed through as is, so its contents become the request
        // parameters.
        RequestProxy.getInstance().get("/L1_mtp/device/getSysConfig",params,callback);
    }
}
