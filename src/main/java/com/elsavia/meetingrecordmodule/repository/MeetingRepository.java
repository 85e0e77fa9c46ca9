package com.elsavia.meetingrecordmodule.repository;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.request.HttpCallback;

/**
 * Account and enterprise requests of the booking screen. Results arrive only through the callback.
 */
public interface MeetingRepository {
    void getEnterpriseInfo(HttpCallback<BaseResponse2> callback);

    void getEnterpriseList(HttpCallback<BaseResponse2> callback);

    void switchEnterprise(String url, HttpCallback<BaseResponse2> callback);
}
