/*
 * Sends attendee requests through the RequestProxy singleton: a GET whose path has the sid
 * inserted by String.format and no parameters, and a POST of the caller's params map to the share
 * endpoint.
 */
package com.elsavia.meetingrecordmodule.api2;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.net.RequestProxy;
import com.elsavia.basemodule.net.ResponseCallback;

import java.util.HashMap;

public class AttendeeApiImpl implements AttendeeApi {
    @Override
    public void getAttendees(String sid, ResponseCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().getWithParams(String.format("/summary/app/%s/attendees", sid), new HashMap<String, Object>(), callback );
    }

    @Override
    public void shareAttendees(HashMap<String, Object> params, ResponseCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().post("/summary/app/attendee/share", params, callback);
    }
}
