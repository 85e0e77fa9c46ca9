/*
 * Implements the update check by posting the caller's map to the delta-patch check path through
 * the shared RequestProxy; the reply reaches the given callback.
 */
package com.elsavia.personalmodule.a;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.net.RequestProxy;
import com.elsavia.basemodule.net.ResponseCallback;

import java.util.HashMap;

public class ApiTagImpl implements ApiTag {
    @Override
    public void checkDeltaPatch(HashMap<String, Object> param, ResponseCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().post("/UpdateService/v1/updates/hardware/deltaPatch/check", param, callback);
    }
}
