/*
 * Sends the delta patch check as a POST of the caller's parameters to a fixed update-service path
 * through the shared RequestProxy, passing the callback through unchanged.
 */
package com.elsavia.personalmodule.api;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.request.HttpCallback;
import com.elsavia.basemodule.request.RequestProxy;

import java.util.HashMap;

public class DeltaPatchApiImpl implements DeltaPatchApi {

    @Override
    public void checkDeltaPatch(HashMap<String, Object> param, HttpCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().post("/UpdateService/v1/updates/hardware/deltaPatch/check", param,  callback);
    }
}
