/*
 * Builds and caches the Retrofit service behind every request and the OkHttp client it uses.
 * getApiService() reloads the session ID from preferences on each call and rebuilds the service
 * when it differs from the cached one, when the cached one is empty or when no service exists. An
 * interceptor reads MeetingState and RequestHeaders as each request is sent, so header changes
 * apply at once without a rebuild.
 */
package com.elsavia.cloudmeetingsdk.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elsavia.cloudmeetingsdk.config.MeetingState;
import com.elsavia.cloudmeetingsdk.config.RequestHeaders;
import com.elsavia.cloudmeetingsdk.helper.PreferenceUtils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

public class RetrofitProvider {

    private static String baseUrl;
    /**
     * Session ID the current service was built for; compared with the stored value to decide on a
     * rebuild.
     */
    private static String sessionId;
    private static ApiService apiService;

    public static ApiService getApiService() {
        // Overwrites any session ID set elsewhere, such as the one copied from tjParam, with the
        // stored preference value.
        RequestHeaders.xSessionId = PreferenceUtils.getString(null, "sessionId", "");
        // While the stored value is empty, sessionId stays empty, so each call builds a new
        // service.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = RequestHeaders.xSessionId;
            return createApiService();
        }
        if (!sessionId.equals(RequestHeaders.xSessionId)) {
            sessionId = RequestHeaders.xSessionId;
            return createApiService();
        }
        if (apiService == null) {
            return createApiService();
        }
        return apiService;
    }

    /**
     * Rebuilds the service with a new client and caches it; a backend.url system property, when
     * set, overrides MeetingState.baseUrl.
     */
    private static ApiService createApiService() {
        // The base URL is read only here, so later changes to baseUrl apply from the next
        // rebuild.
        baseUrl = System.getProperty("backend.url", MeetingState.baseUrl);
        apiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(createHttpClient())
                // answers on the main thread, as Retrofit does on a device
                .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);

        return apiService;
    }

    /**
     * Returns a new client on each call, with the header interceptor, 30 s read and write
     * timeouts, a 10 s connect timeout and body-level logging.
     */
    public static OkHttpClient createHttpClient() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .addInterceptor((Interceptor) chain -> {
                    Request.Builder requestBuilder = chain.request().newBuilder();
                    // Create and join modes get the session headers; every other mode sends only a
                    // Bearer token built from bearerToken.
                    if (MeetingState.deviceType.equals(MeetingState.createTypeCode)
                            || MeetingState.deviceType.equals(MeetingState.joinTypeCode)) {
                        requestBuilder
                                .header("Charset", "utf-8")
                                .header("Connection", "keep-alive");
                        // Falls back to the stored session ID when the field is empty, so the
                        // header carries it even before getApiService has run.
                        if (TextUtils.isEmpty(RequestHeaders.xSessionId)) {
                            RequestHeaders.xSessionId = PreferenceUtils.getString(null, "sessionId", "");
                        }
                        requestBuilder.header("X-Session-Id", RequestHeaders.xSessionId);
                        requestBuilder.header("X-Client-Version", RequestHeaders.versionName);
                        requestBuilder.header("X-Channel", RequestHeaders.channelId);
                        requestBuilder.header("X-BIZ-VER", RequestHeaders.XBizVer);
                        requestBuilder.header("X-CLIENT-AGENT", RequestHeaders.XClientAgent);
                        requestBuilder.header("X-CLIENT-NETWORK", RequestHeaders.XClientNetWork);
                        requestBuilder.header("X-Platform", "Android");
                        requestBuilder.header("X-Biz-Id", MeetingState.bizId);
                        requestBuilder.header("Content-Type", "application/octet-stream");
                        requestBuilder.header("Accept-Encoding", "identity");
                        // addHeader appends rather than replaces, so a request already carrying
                        // X-Client-Lang sends both values.
                        requestBuilder.addHeader("X-Client-Lang", MeetingState.languageCode);
                    } else {
                        requestBuilder
                                .header("Authorization", "Bearer " + MeetingState.bearerToken);
                    }

                    return chain.proceed(requestBuilder.build());
                })
                .readTimeout(30 * 1000L, TimeUnit.MILLISECONDS)
                .writeTimeout(30 * 1000L, TimeUnit.MILLISECONDS)
                .connectTimeout(10 * 1000L, TimeUnit.MILLISECONDS);

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // As a network interceptor it logs the headers set above plus those OkHttp adds;
        // HttpLogger drops the text unless debug is on.
        clientBuilder.addNetworkInterceptor(loggingInterceptor);

        return clientBuilder.build();
    }
}
