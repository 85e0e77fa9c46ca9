/*
 * Fetches a recorded meeting's attendees with a GET whose path embeds the meeting id, and shares
 * the record by POSTing caller-built params to a fixed path.
 */
package com.elsavia.meetingrecordmodule.repository;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.request.HttpCallback;
import com.elsavia.basemodule.request.RequestProxy;

import java.util.HashMap;

public class ShareRepositoryImpl implements ShareRepository {
    @Override
    public void getAttendees(String mid, HttpCallback<BaseResponse2> callback) {
        // mid is formatted in as it is, so a null mid gives the path segment "null".
        RequestProxy.getInstance().get(String.format("/summary/app/%s/attendees", mid), new HashMap<String, Object>(1), callback);
    }

    @Override
    public void shareToAttendees(HashMap<String, Object> params, HttpCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().post("/summary/app/attendee/share", params, callback);
    }
}
