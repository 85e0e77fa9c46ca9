package com.elsavia.cloudmeetingsdk.helper;

import android.content.Context;

import com.elsavia.cloudmeetingsdk.config.MeetingState;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.zoom.ZoomInitHelper;

/**
 * Starts the meeting SDK at process start. The app fills SdkConfig and RequestHeaders first, so
 * the service init request already carries the base URL and headers.
 */
public class SdkInitHelper {
    private static final String TAG = "SdkInitHelper";

    public static void init(Context context) {
        ZoomInitHelper.getInstance().init(context, (code, error) -> Logger.i(TAG, "init result " + code + ", " + error));
        // The net.* client and the log upload read the same settings under MeetingState's names.
        MeetingState.isDebugEnabled = SdkConfig.isDebugEnabled;
        MeetingState.baseUrl = SdkConfig.baseUrl;
        MeetingState.bizId = SdkConfig.bizId;
        MeetingState.deviceType = SdkConfig.deviceType;
        MeetingState.isCustomMeetingList = SdkConfig.isCustomMeetingList;
        MeetingState.languageCode = SdkConfig.regionCode;
    }
}
