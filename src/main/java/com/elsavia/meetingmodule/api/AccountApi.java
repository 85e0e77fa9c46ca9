/*
 * Declares three account queries, each taking only a callback that receives a BaseResponse2;
 * callers pass no parameters of their own.
 */
package com.elsavia.meetingmodule.api;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.net.ResponseCallback;

public interface AccountApi {

    /**
     *获取帐号信息
     */
    void getAccountInfo(ResponseCallback<BaseResponse2>callback);

    /**
     * 获取帐户费用类型
     */
    void getAccountFeeType(ResponseCallback<BaseResponse2>callback);

    /**
     * 获取 账户详情
     */
    void getAccountDetail(ResponseCallback<BaseResponse2>callback);
}
