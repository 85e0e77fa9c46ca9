/*
 * OkHttp interceptor that lowers the connect, read and write timeouts to 2000 ms for requests
 * whose full URL IXNetworkUtil.isDNSParsingInterface accepts. All other requests keep the client's
 * configured timeouts.
 */
package com.iflytek.xrtcsdk.basic.util;

import com.iflytek.xrtcsdk.basic.log.IXLog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
public class DynamicConnectTimeoutInterceptor implements Interceptor {
    public static final String TAG = "DynamicConnectTimeoutInterceptor";
    /**
     * DNS解析接口超时时间
     */
    public static final int DNS_LOOP_PARSING_TIMEOUT = 2000;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (IXNetworkUtil.isDNSParsingInterface(request.url().toString())) {
            IXLog.i(TAG, "isDNSParsingInterface: true");
            // The with*Timeout overrides apply only to this call's chain, so the client's shared
            // settings stay unchanged. For example, a stalled connect on such a URL fails after 2
            // seconds instead of the client default.
            return chain.withConnectTimeout(DNS_LOOP_PARSING_TIMEOUT, TimeUnit.MILLISECONDS)
                    .withReadTimeout(DNS_LOOP_PARSING_TIMEOUT, TimeUnit.MILLISECONDS)
                    .withWriteTimeout(DNS_LOOP_PARSING_TIMEOUT, TimeUnit.MILLISECONDS)
                    .proceed(request);
        }
        return chain.proceed(request);
    }
}
