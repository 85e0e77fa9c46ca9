/*
 * Contract for asking the server whether a delta patch is available, with the outcome delivered to
 * an HttpCallback.
 */
package com.elsavia.personalmodule.api;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.request.HttpCallback;

import java.util.HashMap;

public interface DeltaPatchApi {
    void checkDeltaPatch(HashMap<String, Object> param, HttpCallback<BaseResponse2> callback);
}
