/*
 * Hot-word requests: querying and saving, each taking a parameter map and answering through the
 * callback.
 */
package com.elsavia.personalmodule.a;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.net.ResponseCallback;

import java.util.HashMap;

public interface HotWordApi {
    /**
     * 查询热词
     */
    void queryHotWords(HashMap<String, Object> params, ResponseCallback<BaseResponse2> callback);

    /**
     * 保存热词
     */
    void saveHotWord(HashMap<String, Object> params, ResponseCallback<BaseResponse2> callback);
}
