package com.elsavia.personalmodule.a;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.net.ResponseCallback;

import java.util.HashMap;

/**
 * Settings requests: the update check. The answer arrives through the callback.
 */
public interface ApiTag {
    void checkDeltaPatch(HashMap<String, Object> param, ResponseCallback<BaseResponse2> callback);
}
