/*
 * Account and service queries for the user: meeting and transcription services, a customer-service
 * user, account detail and enterprise account, plus a generic post. Results come through the
 * callback.
 */
package com.elsavia.personalmodule.a;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.net.ResponseCallback;

import java.util.HashMap;

public interface UserServiceApi {
    /**
     * 会议服务查询
     */
    void getMeetingService(HashMap<String, Object> params, ResponseCallback<BaseResponse2> callback);

    /**
     * 问题反馈-生成客户服务用户
     */
    void generateOrGetCustomerServiceUser(HashMap<String, Object> params, ResponseCallback<BaseResponse2> callback);

    /**
     * 转写服务查询
     */
    void getTransService(HashMap<String, Object> params, ResponseCallback<BaseResponse2> callback);

    /**
     * Fetches service information with no caller-supplied parameters.
     */
    void getServiceInfo(ResponseCallback<BaseResponse2> callback);

    /**
     * 账户明细查询
     */
    void getAccountDetail(ResponseCallback<BaseResponse2> callback);

    /**
     * 企业账户查询
     */
    void getEnterpriseAccount(HashMap<String, Object> params, ResponseCallback<BaseResponse2> callback);

    /**
     * 以空参数 post 到指定路径
     */
    void sendRequest(String url, HashMap<String, Object> params, ResponseCallback<BaseResponse2> callback);
}
