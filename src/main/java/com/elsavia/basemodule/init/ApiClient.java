package com.elsavia.basemodule.init;

import android.content.Context;
import android.text.TextUtils;

import com.elsavia.basemodule.meta.AppInfo;
import com.elsavia.basemodule.util.ActivityStack;
import com.elsavia.basemodule.util.DeviceUtils;
import com.elsavia.basemodule.util.NetworkUtils;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.cloudmeetingsdk.config.MeetingState;

import e.n;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ab;
import okhttp3.ad;
import okhttp3.v;
import okhttp3.y;

/**
 * Keeps one cached ApiService. It is rebuilt with a new HTTP client whenever the base URL or the
 * session id changes.
 */
public class ApiClient {

    private static String baseUrl = "https://conference.example/";

    private static ApiService service;

    /**
     * 返回服务，基础地址或会话变化时重建
     */
    public static ApiService getService(String... baseUrl_) {
        if (baseUrl_.length == 0) {
            if (!baseUrl.equals("https://conference.example/")) {
                baseUrl = "https://conference.example/";
                return createService();
            }
        } else if (!baseUrl.equals(baseUrl_[0])) {
            baseUrl = baseUrl_[0];
            return createService();
        }

        // A base URL change returns before the session checks, so a session change is picked up on
        // the following call.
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
     * The session id the current service was built for. It is also the value sent in X-Session-Id.
     */
    private static String sessionId;

    private static ApiService createService() {
        service = new n.a_2().iE(baseUrl)
                .a(createHttpClient())
                .a(e.b.a.a_2.SZ())
                .SU().n(ApiService.class);
        return service;
    }

    public static y createHttpClient() {
        y.a_2 builder = new y.a_2();
        // Runs on every request, so the version, language and trace id are read at send time.
        builder.a(new v() {
            @Override
            public ad intercept(v.a_2 chain) throws IOException {
                ab request = chain.request();
                ab.a_2 builder = request.Re();
                builder.aB("X-BIZ-VER", "1.6.0006");
                builder.aB("Charset", "utf-8");
                builder.aB("Connection", "keep-alive");
                builder.aB("X-Client-Version", AppInfo.versionName);
                builder.aB("X-Platform", "Android");
                builder.aB("X-Biz-Id", "YOUR_BIZ_ID");
                builder.aB("_tcId", DeviceUtils.getTraceId());
                builder.aB("IdataType", "freelog");
                builder.aB("TraceFlag", "XTRACE_REQ");
                builder.aB("XtraceId", DeviceUtils.getTraceId());
                builder.aB("AppType", "Android");
                builder.aB("BizId", "YOUR_BIZ_ID");
                builder.aB("AppVersion", AppInfo.versionName);   //应用的版本号
                builder.aB("X-Client-Lang", MeetingState.languageCode);

                // Session headers are added only while the live session id is non-empty.
                // X-Session-Id sends the cached sessionId field.
                if (!TextUtils.isEmpty(UserSession.getInstance().getSessionId())) {
                    builder.aB("X-Session-Id", sessionId);
                    builder.aB("Accept-Encoding", "identity");
                    builder.aB("X-CLIENT-AGENT", DeviceUtils.getDeviceInfo() + ";confapp" + AppInfo.versionName);
                    // The network type header is added only when an activity is on the stack.
                    if (ActivityStack.peek() != null) {
                        builder.aB("X-CLIENT-NETWORK", NetworkUtils.getNetworkType((Context) ActivityStack.peek().get()));
                    }
                }
                request = builder.Rh();
                ad response = chain.proceed(request);
                return response;
            }
        });
        builder.c(30000, TimeUnit.MILLISECONDS);
        builder.d(30000, TimeUnit.MILLISECONDS);
        builder.b(10000, TimeUnit.MILLISECONDS);
        okhttp3.a.a_2 httpLoggingInterceptor = new okhttp3.a.a_2(new HttpLogger());
        httpLoggingInterceptor.a(okhttp3.a.a_2.a_3.BODY);
        builder.b(httpLoggingInterceptor);
        return builder.QV();
    }
}
