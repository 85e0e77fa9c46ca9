package com.elsavia.cloudmeetingsdk.net;

import com.elsavia.cloudmeetingsdk.config.MeetingState;
import com.elsavia.cloudmeetingsdk.utils.AppLogger;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Output is written only when MeetingState.isDebugEnabled is set, which comes from
 * tjParam.isDebugEnable().
 */
public class HttpLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        if (MeetingState.isDebugEnabled) {
            AppLogger.debug("HttpLogInfo", message);
        }
    }
}
