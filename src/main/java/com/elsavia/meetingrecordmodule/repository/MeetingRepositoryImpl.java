/*
 * Sends the booking screen's three account requests through the shared RequestProxy: two GETs on
 * fixed paths, for the account detail and the enterprise list, and a POST to a caller-built URL to
 * switch enterprise.
 */
package com.elsavia.meetingrecordmodule.repository;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.request.HttpCallback;
import com.elsavia.basemodule.request.RequestProxy;

import java.util.HashMap;

public class MeetingRepositoryImpl implements MeetingRepository {
    @Override
    public void getEnterpriseInfo(HttpCallback<BaseResponse2> callback) {
        // Each call passes a fresh empty map, so no parameters go with it.
        RequestProxy.getInstance().get("/user/app/account/detail", new HashMap<String, Object>(1), callback);
    }

    @Override
    public void getEnterpriseList(HttpCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().get("/user/app/account/enterprise", new HashMap<String, Object>(1), callback);
    }

    @Override
    public void switchEnterprise(String url, HttpCallback<BaseResponse2> callback) {
        // url already holds the enterprise id as its last segment.
        RequestProxy.getInstance().post(url, new HashMap<String, Object>(1), callback);
    }
}
