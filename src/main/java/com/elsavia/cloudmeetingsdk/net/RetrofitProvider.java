package com.elsavia.cloudmeetingsdk.net;

import android.text.TextUtils;

import com.elsavia.cloudmeetingsdk.config.MeetingState;
import com.elsavia.cloudmeetingsdk.config.RequestHeaders;
import com.elsavia.cloudmeetingsdk.utils.PrefsStore;

import e.n;

import java.util.concurrent.TimeUnit;

import okhttp3.a.a_2;
import okhttp3.ab;
import okhttp3.v;
import okhttp3.y;

/**
 * Caches one ApiService and rebuilds it whenever the stored session id changes.
 */
public class RetrofitProvider {

    private static String baseUrl;
    private static String sessionId;
    private static ApiService apiService;

    public static ApiService getApiService() {
        // Reloads the header session id from PrefsStore on every call, so headers follow the last
        // saved value.
        RequestHeaders.xSessionId = PrefsStore.getString(null, "sessionId", "");
        // While the stored session id is empty, sessionId stays empty and the service is rebuilt
        // on every call.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = RequestHeaders.xSessionId;
            return createApiService();
        }
        // A changed session id forces a new client, so the new id is used from then on.
        if (!sessionId.equals(RequestHeaders.xSessionId)) {
            sessionId = RequestHeaders.xSessionId;
            return createApiService();
        }
        if (apiService == null) {
            return createApiService();
        }
        return apiService;
    }

    private static ApiService createApiService() {
        // The base URL is read only here, so later changes to userAvatarUrl apply from the next
        // rebuild.
        baseUrl = MeetingState.userAvatarUrl;
        apiService = new n.a_2()
                .iE(baseUrl)
                .a(createHttpClient())
                .a(e.b.a.a_2.SZ())
                .SU()
                .n(ApiService.class);

        return apiService;
    }

    /**
     * Adds the header interceptor and body logging. Timeouts are 30 * 1000 = 30000 ms twice and 10
     * * 1000 = 10000 ms.
     */
    public static y createHttpClient() {
        y.a_2 clientBuilder = new y.a_2()
                .a((v) chain -> {
                    ab.a_2 requestBuilder = chain.request().Re();
                    // Create and join modes get the session headers; every other mode sends only a
                    // Bearer token built from userPhone.
                    if (MeetingState.inviteUrl.equals(MeetingState.createTypeCode)
                            || MeetingState.inviteUrl.equals(MeetingState.joinTypeCode)) {
                        requestBuilder
                                .aC("Charset", "utf-8")
                                .aC("Connection", "keep-alive");
                        // Falls back to the stored session id if the field was cleared since the
                        // service was built.
                        if (TextUtils.isEmpty(RequestHeaders.xSessionId)) {
                            RequestHeaders.xSessionId = PrefsStore.getString(null, "sessionId", "");
                        }
                        requestBuilder.aC("X-Session-Id", RequestHeaders.xSessionId);
                        requestBuilder.aC("X-Client-Version", RequestHeaders.versionName);
                        requestBuilder.aC("X-Channel", RequestHeaders.channelId);
                        requestBuilder.aC("X-BIZ-VER", RequestHeaders.XBizVer);
                        requestBuilder.aC("X-CLIENT-AGENT", RequestHeaders.XClientAgent);
                        requestBuilder.aC("X-CLIENT-NETWORK", RequestHeaders.XClientNetWork);
                        requestBuilder.aC("X-Platform", "Android");
                        requestBuilder.aC("X-Biz-Id", MeetingState.organizerName);
                        requestBuilder.aC("Content-Type", "application/octet-stream");
                        requestBuilder.aC("Accept-Encoding", "identity");
                        requestBuilder.aB("X-Client-Lang", MeetingState.languageCode);
                    } else {
                        requestBuilder
                                .aC("Authorization", "Bearer " + MeetingState.userPhone);
                    }

                    return chain.proceed(requestBuilder.Rh());
                })
                .c(30 * 1000L, TimeUnit.MILLISECONDS)
                .d(30 * 1000L, TimeUnit.MILLISECONDS)
                .b(10 * 1000L, TimeUnit.MILLISECONDS);

        a_2 loggingInterceptor = new a_2(new HttpLogger());
        // Logs full bodies, but HttpLogger discards them unless debug is enabled.
        loggingInterceptor.a(a_2.a_3.BODY);
        clientBuilder.b(loggingInterceptor);

        return clientBuilder.QV();
    }
}
