/*
 * Builds and caches the Retrofit ApiService that every request in this module goes through, along
 * with the OkHttp client behind it. getService compares the cached base URL and session id with
 * their current values and calls createService to rebuild when either has changed. The cached
 * service therefore lives in static fields shared by all callers. createService wires
 * createHttpClient's client, a main-thread callback executor and Gson conversion into a new
 * Retrofit instance, whose interceptor stamps client, trace and language headers on each request,
 * plus session headers read at send time.
 */
package com.elsavia.basemodule.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elsavia.basemodule.config2.AppInfo;
import com.elsavia.basemodule.util.ActivityStack;
import com.elsavia.basemodule.util.DeviceUtils;
import com.elsavia.basemodule.util.NetworkUtils;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.cloudmeetingsdk.config.MeetingState;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Starts from the backend.url system property, falling back to the built-in address;
     * getService overwrites it with any explicit base URL.
     */
    private static String baseUrl = System.getProperty("backend.url", "https://conference.example/");

    private static ApiService service;

    /**
     * 返回服务，基础地址或会话变化时重建
     */
    public static ApiService getService(String... baseUrl_) {
        if (baseUrl_.length == 0) {
            if (!baseUrl.equals(System.getProperty("backend.url", "https://conference.example/"))) {
                baseUrl = System.getProperty("backend.url", "https://conference.example/");
                // These returns skip the session check below, so sessionId keeps its old value and
                // a later call may rebuild once more if the session changed meanwhile.
                return createService();
            }
        } else if (!baseUrl.equals(baseUrl_[0])) {
            baseUrl = baseUrl_[0];
            return createService();
        }

        // While the live session id is also empty, this branch runs on each call and builds a new
        // service every time.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = UserSession.getInstance().getSessionId();
            return createService();
        }
        if (!sessionId.equals(UserSession.getInstance().getSessionId())) {
            sessionId = UserSession.getInstance().getSessionId();
            return createService();
        }
        if (service == null) {
            return createService();
        }
        return service;
    }

    /**
     * The session id the current service was built for. X-Session-Id is read from the live session.
     */
    private static String sessionId;

    private static ApiService createService() {
        // Each rebuild also creates a fresh OkHttpClient, so its connection pool is not shared
        // with the previous service.
        service = new Retrofit.Builder().baseUrl(baseUrl)
                .client(createHttpClient())
                // answers on the main thread, as Retrofit does on a device
                .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r))
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiService.class);
        return service;
    }

    public static OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // Runs once per call before the network; header() replaces any value of the same
                // name already on the request instead of adding a second one.
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();
                builder.header("X-BIZ-VER", "1.6.0006");
                builder.header("Charset", "utf-8");
                builder.header("Connection", "keep-alive");
                builder.header("X-Client-Version", AppInfo.versionName);
                builder.header("X-Platform", "Android");
                builder.header("X-Biz-Id", "YOUR_BIZ_ID");
                builder.header("_tcId", DeviceUtils.getTraceId());
                builder.header("IdataType", "freelog");
                builder.header("TraceFlag", "XTRACE_REQ");
                builder.header("XtraceId", DeviceUtils.getTraceId());
                builder.header("AppType", "Android");
                builder.header("BizId", "YOUR_BIZ_ID");
                builder.header("AppVersion", AppInfo.versionName);   //应用的版本号
                builder.header("X-Client-Lang", MeetingState.languageCode);

                // Session headers are added only while the live session id is non-empty.
                // X-Session-Id sends the live session id read at send time.
                String liveSessionId = UserSession.getInstance().getSessionId();
                if (!TextUtils.isEmpty(liveSessionId)) {
                    builder.header("X-Session-Id", liveSessionId);
                    builder.header("Accept-Encoding", "identity");
                    builder.header("X-CLIENT-AGENT", DeviceUtils.getDeviceInfo() + ";confapp" + AppInfo.versionName);
                    // The object on top of ActivityStack supplies the Context for the network
                    // type; with an empty stack this header is left out.
                    if (ActivityStack.peek() != null) {
                        builder.header("X-CLIENT-NETWORK", NetworkUtils.getNetworkType((Context) ActivityStack.peek().get()));
                    }
                }
                request = builder.build();
                return chain.proceed(request);
            }
        });
        // Reads and writes may stall up to 30 seconds each, connecting up to 10 seconds.
        builder.readTimeout(30000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(30000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(10000, TimeUnit.MILLISECONDS);
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // As a network interceptor it sees the headers set above; at BODY level it logs full
        // headers and bodies through HttpLogger.
        builder.addNetworkInterceptor(httpLoggingInterceptor);
        return builder.build();
    }
}
