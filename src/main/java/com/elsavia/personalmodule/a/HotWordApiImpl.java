/*
 * Sends hot-word requests through the shared RequestProxy. The query passes its map to
 * getWithParams, while the save posts the map to its own path.
 */
package com.elsavia.personalmodule.a;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.net.RequestProxy;
import com.elsavia.basemodule.net.ResponseCallback;

import java.util.HashMap;

public class HotWordApiImpl implements HotWordApi {
    @Override
    public void queryHotWords(HashMap<String, Object> params, ResponseCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().getWithParams("/user/app/queryHotWord", params, callback);
    }

    @Override
    public void saveHotWord(HashMap<String, Object> params, ResponseCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().post("/user/app/saveHotWord", params, callback);
    }
}
