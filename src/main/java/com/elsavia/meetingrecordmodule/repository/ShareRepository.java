package com.elsavia.meetingrecordmodule.repository;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.request.HttpCallback;

import java.util.HashMap;

/**
 * Attendees of a recorded meeting, and sharing the record with them.
 */
public interface ShareRepository {
    void getAttendees(String mid, HttpCallback<BaseResponse2> callback);

    void shareToAttendees(HashMap<String, Object> params, HttpCallback<BaseResponse2> callback);
}
