/*
 * Maps each HomeApi call onto one request through the shared RequestProxy instance. Each call
 * picks a path and uses either a GET with a parameter map or a POST with a body map. The caller's
 * callback is handed through, so the response goes straight back to it, and no state is kept
 * between calls.
 */
package com.elsavia.mainmodule.api;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.net.RequestProxy;
import com.elsavia.basemodule.net.ResponseCallback;

import java.util.HashMap;

public class HomeApiImpl implements HomeApi{
    @Override
    public void checkDeltaPatch(HashMap<String, Object> hashMap,ResponseCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().post("/UpdateService/v1/updates/hardware/deltaPatch/check",hashMap,callback);
    }

    @Override
    public void joinMeeting(String meetingId,ResponseCallback<BaseResponse2> callback) {
        // The meeting id is appended to the path rather than sent as a parameter, so the parameter
        // map stays empty; an id of "123" gives a path ending in join/123.
        RequestProxy.getInstance().getWithParams("L1_mtp/app/meeting/join/" + meetingId, new HashMap<>(1),callback);
    }

    @Override
    public void loadMeetingInvitation(String password,ResponseCallback<BaseResponse2> callback) {
        // Same scheme as joinMeeting: the argument becomes the last path segment and the parameter
        // map stays empty.
        RequestProxy.getInstance().getWithParams("L1_mtp/app/appoint/meeting/invitation/" + password, new HashMap<>(1),callback);
    }

    @Override
    public void joinMeetingBySms(String password,ResponseCallback<BaseResponse2> callback) {
        // Builds the body from the SMS code plus a fixed deviceType string of "17".
        HashMap<String, Object> hashMap = new HashMap<>(1);
        hashMap.put("sms", password);
        hashMap.put("deviceType", "17");
        RequestProxy.getInstance().post("L1_mtp/app/smsCodeJoinMeeting", hashMap,callback);
    }

    @Override
    public void loadPromotion(ResponseCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().post("/mall/promotion/new/app",new HashMap(1),callback);
    }

    @Override
    public void loadMemberMessage(ResponseCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().getWithParams("/enterprise/app/member/message", new HashMap<>(),callback);
    }

    @Override
    public void ackMemberMessage(HashMap<String, Object> accountMap,ResponseCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().post("/enterprise/app/member/ack", accountMap ,callback);
    }

    @Override
    public void loadAccountDetail(ResponseCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().getWithParams("/user/app/account/detail", new HashMap<>(),callback);
    }
}
