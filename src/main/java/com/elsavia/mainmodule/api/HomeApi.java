/*
 * Declares the home screen's server calls, each taking its request inputs plus a callback that
 * receives a BaseResponse2. HomePageViewModel holds this interface and builds a HomeApiImpl to
 * fill it.
 */
package com.elsavia.mainmodule.api;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.net.ResponseCallback;

import java.util.HashMap;

public interface HomeApi {

    /**
     * Callers fill the map, and the implementation passes it straight to the post call as the
     * request body.
     */
    void checkDeltaPatch(HashMap<String, Object> hashMap,ResponseCallback<BaseResponse2> callback);

    /**
     * 加入会议
     */
    void joinMeeting(String meetingId,ResponseCallback<BaseResponse2> callback);

    /**
     * 加入预约会
     */
    void loadMeetingInvitation(String password,ResponseCallback<BaseResponse2> callback);

    /**
     * 短信入会
     */
    void joinMeetingBySms(String password,ResponseCallback<BaseResponse2> callback);

    /**
     * 加载促销信息
     */
    void loadPromotion(ResponseCallback<BaseResponse2> callback);

    void loadMemberMessage(ResponseCallback<BaseResponse2> callback);

    void ackMemberMessage(HashMap<String, Object> accountMap,ResponseCallback<BaseResponse2> callback);

    void loadAccountDetail(ResponseCallback<BaseResponse2> callback);

}
