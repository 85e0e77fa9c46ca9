/*
 * Hot word calls through the shared RequestProxy: the query uses GET and the save uses POST, each
 * sending the caller's parameter map to a fixed user-app path.
 */
package com.elsavia.personalmodule.api;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.request.HttpCallback;
import com.elsavia.basemodule.request.RequestProxy;

import java.util.HashMap;

public class HotWordApiImpl implements HotWordApi {

    @Override
    public void queryHotWords(HashMap<String, Object> param, HttpCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().get("/user/app/queryHotWord", param, callback);
    }

    @Override
    public void saveHotWords(HashMap<String, Object> param, HttpCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().post("/user/app/saveHotWord", param, callback);
    }
}
