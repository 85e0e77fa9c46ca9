/*
 * Declares a system-configuration query that takes caller-supplied parameters, and an account-info
 * query that takes only a callback.
 */
package com.elsavia.meetingmodule.api;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.net.ResponseCallback;

import java.util.HashMap;

public interface ConfigApi {

    /**
     * 获取 系统配置
     */
    void getSysConfig(HashMap<String, Object> params, ResponseCallback<BaseResponse2>callback);

    /**
     * 获取 账号信息
     */
    void getAccountInfo(ResponseCallback<BaseResponse2>callback);
}
