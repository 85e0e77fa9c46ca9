package com.elsavia.cloudmeetingsdk.http;

import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.helper.Logger;

public class HttpLogger implements okhttp3.logging.HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        // Bodies are always passed in here; they are only written out when isDebugEnabled, set from the
        // debug flag, is true.
        if (SdkConfig.isDebugEnabled)
            Logger.d("HttpLogInfo", message);
    }

}
