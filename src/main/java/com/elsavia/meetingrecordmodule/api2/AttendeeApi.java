/*
 * Callback-based contract for fetching the attendees of an sid and for sharing with attendees.
 */
package com.elsavia.meetingrecordmodule.api2;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.net.ResponseCallback;

import java.util.HashMap;

public interface AttendeeApi {
    void getAttendees(String sid, ResponseCallback<BaseResponse2> callback);

    void shareAttendees(HashMap<String, Object> params, ResponseCallback<BaseResponse2> callback);
}
