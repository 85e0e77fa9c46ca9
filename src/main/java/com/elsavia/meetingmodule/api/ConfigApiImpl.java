/*
 * Sends both configuration queries through the shared RequestProxy instance, each with the
 * caller's callback.
 */
package com.elsavia.meetingmodule.api;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.net.RequestProxy;
import com.elsavia.basemodule.net.ResponseCallback;

import java.util.HashMap;

public class ConfigApiImpl implements ConfigApi {

    @Override
    public void getSysConfig(HashMap<String, Object> params, ResponseCallback<BaseResponse2>callback){
        String url="/device/getSysConfig";
        // The caller's map is passed on as given; this method adds no parameters.
        RequestProxy.getInstance().getWithParams(url,params,callback);
    }

    @Override
    public void getAccountInfo(ResponseCallback<BaseResponse2> callback) {
        String url="/L1_mtp/app/getAccountInfo";
        // Same path and empty map as AccountApiImpl.getAccountInfo.
        RequestProxy.getInstance().getWithParams(url,new HashMap<String,Object>(1),callback);
    }
}
