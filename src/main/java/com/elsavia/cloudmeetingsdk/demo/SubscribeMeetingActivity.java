/*
 * Books a meeting by posting fixed details as JSON to the subscribe endpoint, then starts the
 * returned meeting through MeetingLauncher with the same role name. The loading dialog opens
 * before the request, and each exit point closes it. Those exits are a network error, a
 * non-matching retcode, a null parsed bean, or the first meeting state or error callback. The join
 * button instead opens JoinMeetingActivity.
 */
package com.elsavia.cloudmeetingsdk.demo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.listener.MeetingEventListener;
import com.elsavia.cloudmeetingsdk.http.ApiResponse;
import com.elsavia.cloudmeetingsdk.http.ResponseCallback;
import com.elsavia.cloudmeetingsdk.http.HttpClient;
import com.elsavia.cloudmeetingsdk.util.Logger;
import com.elsavia.cloudmeetingsdk.util.JsonUtils;
import com.elsavia.cloudmeetingsdk.util.ApiUrls;
import com.elsavia.cloudmeetingsdk.manager.MeetingLauncher;

import java.util.HashMap;
import java.util.Map;

import us.zoom.sdk.ba;

/**
 * <p>描述 ： 预约会议 || 入会</p>
 */
public class SubscribeMeetingActivity extends BaseActivity {
    private final static String TAG = SubscribeMeetingActivity.class.getSimpleName();
    private String token = "YOUR_TOKEN";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ifly_activity_login_subscribe);
    }

    public void subscribe(View view) {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("title", "测试123");
        map.put("password", "123");
        map.put("startTime", System.currentTimeMillis());
        map.put("attendeeCount", 5);
        // The product is 21,600,000, which is six hours in milliseconds, the unit startTime gets
        // from System.currentTimeMillis(), and it fits in an int.
        map.put("duration", 6 * 60 * 60 * 1000);
        map.put("roleName", "主持人");
        HttpClient.post(ApiUrls.SUBSCRIBE_MEETING, JsonUtils.toJson(map), new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                // The cast assumes the client hands back an ApiResponse, and any other type throws
                // ClassCastException here.
                handleResponse((ApiResponse) response);
            }

            @Override
            public void onError() {
                Logger.debug(TAG, "appointmentMeeting onError");
                dismissLoading();
            }

            public void handleResponse(ApiResponse apiResponse) {
                // The literal goes first, so a null retcode falls to the else branch instead of
                // throwing.
                if ("000000".equals(apiResponse.getRetcode())) {
                    //成功
                    MeetingBean meetingBean = JsonUtils.fromJson(apiResponse.getBiz(), MeetingBean.class);
                    startMeeting(meetingBean);
                } else {
                    //失败
                    Logger.debug(TAG, "appointmentMeeting -- " + apiResponse.getDesc() + " -- " + apiResponse.getBiz());
                    dismissLoading();
                }
            }
        });
    }

    private void startMeeting(MeetingBean meetingBean) {
        // The result of fromJson is checked here, so a biz body that yields no bean still closes
        // the dialog.
        if (meetingBean == null) {
            dismissLoading();
            Logger.debug(TAG, "meetingBean == null");
            return;
        }
        // The "123" passed here is the same value as the password in the booking request.
        MeetingLauncher.getInstance().launchMeeting(this, token, "主持人",
                0L, "123", meetingBean.getMeetingId(), true, new MeetingEventListener() {
                    @Override
                    public void onMeetingState(ba meetingStatus) {
                        Logger.debug(TAG, "meetingState == " + meetingStatus);
                        dismissLoading();
                    }

                    @Override
                    public void onMeetingError(String errorCode, String errorMessage) {
                        Logger.debug(TAG, "meetingError == " + errorCode);
                        dismissLoading();
                    }
                });
    }

    public void join(View view) {
        // Opens the join screen with no extras, and that screen reads its meeting number and
        // password from its own fields.
        startActivity(new Intent(this, JoinMeetingActivity.class));
    }
}
