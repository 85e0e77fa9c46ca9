/*
 * Builds and caches one Retrofit instance. Its OkHttp client has an interceptor that rebuilds each
 * request with session, client and device values under header-style names, two body-level logging
 * interceptors, and a TLS setup from createSslFactory. getInstance rebuilds when a different base
 * URL is passed in. With no URL, it rebuilds when the session id in UserSession no longer matches
 * the one cached here. The base URL, Retrofit, instance and cached session id are static, so a
 * rebuild affects every later caller.
 */
package com.elsavia.meetingrecordmodule.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elsavia.basemodule.log.LogUtil;
import com.elsavia.basemodule.meta.AppInfo;
import com.elsavia.basemodule.ssl.DefaultTrustManager;
import com.elsavia.basemodule.ssl.FallbackTrustManager;
import com.elsavia.basemodule.ssl.SslConfig;
import com.elsavia.basemodule.ssl.SslUtils;
import com.elsavia.basemodule.util.ActivityStack;
import com.elsavia.basemodule.util.DeviceUtils;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.cloudmeetingsdk.config.MeetingState;
import com.elsavia.cloudmeetingsdk.helper.DeviceInfo;
import com.elsavia.basemodule.util.NetworkUtils;
import com.elsavia.meetingrecordmodule.entity.request.CustomerLoggingInterceptor;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * Set from the backend.url system property, and getInstance can replace it at runtime.
     * Retrofit rejects a base URL that does not end in a slash.
     */
    private static String baseUrl = System.getProperty("backend.url", "https://service.example/");
    private static ApiClient instance;
    /**
     * Static, and assigned by every constructor call, so create always uses the Retrofit from the
     * latest rebuild, even through an older ApiClient reference.
     */
    private static Retrofit retrofit;
    private static boolean showCompleteLog = true;
    /**
     * Left null here, so createHttpClient passes no certificate streams to createSslFactory.
     */
    private static InputStream[] certStreams = null;

    /**
     * Shared with the Gson converter. Dates use a millisecond pattern ending in a literal Z, and
     * null fields are written out rather than dropped.
     */
    static final Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            .serializeNulls()
            .create();
    /**
     * Session id captured when the class loads. getInstance compares it with UserSession to decide
     * when to rebuild.
     */
    private static String sessionId = UserSession.getInstance().getSessionId();

    private ApiClient() {
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(createHttpClient())
                .addCallAdapterFactory(e.a.a.h.SY())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public static ApiClient getInstance(String... url) {
        if (url.length == 0) {
            if (!isSessionUnchanged()) {
                LogUtil.error("session改变", "---");
                instance = new ApiClient();
                sessionId = UserSession.getInstance().getSessionId();
            }
        } else if (!baseUrl.equals(url[0])) {
            baseUrl = url[0];
            instance = new ApiClient();
        }
        if (instance == null)
            instance = new ApiClient();
        return instance;
    }

    private static boolean isSessionUnchanged() {
        // The current id from UserSession is the argument, so if it becomes null, equals returns
        // false and the client is rebuilt.
        return sessionId.equals(UserSession.getInstance().getSessionId());
    }

    private static OkHttpClient createHttpClient() {
        final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                if (!LogUtil.isLoggingEnabled()) {
                    return;
                }
                if (TextUtils.isEmpty(message)) {
                    return;
                }
                // Safe because empty messages return above. A body starting with a brace or
                // bracket is treated as JSON and always logged; other lines are logged only while
                // showCompleteLog is true.
                String firstWord = message.substring(0, 1);
                // To parse json
                if ("{".equals(firstWord) || "[".equals(firstWord)) {
                    LogUtil.error("@jdoe json result is:  ", message);
                } else {
                    if (showCompleteLog) {
                        LogUtil.error("@jdoe complete result is:  ", message);
                    }
                }

            }
        });

        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        CustomerLoggingInterceptor customerLoggingInterceptor = new CustomerLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {

                if (!LogUtil.isLoggingEnabled()) {
                    return;
                }
                //服务器返回的原始数据
                Log.d("request_data", message);
            }
        });
        //设置拦截的等级
        customerLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // No key store or password is supplied, so only the certificate streams can shape trust.
        final SslConfig sslConfig = createSslFactory(certStreams, null, null);

        return new OkHttpClient.Builder()
                .a(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        // Runs for every request, so the session id and network type are read at
                        // call time rather than when the client is built. X-Session-Id is passed
                        // only when the id is non-empty, and the network lookup needs an entry on
                        // ActivityStack.
                        Request.Builder builder = chain.request().newBuilder();
                        builder
                                .aC("Charset", "utf-8")
                                .aC("Connection", "keep-alive")
                        ;
                        if (!TextUtils.isEmpty(UserSession.getInstance().getSessionId())) {
                            builder.aC("X-Session-Id", UserSession.getInstance().getSessionId());
                        }
                        builder.aC("X-Client-Version", AppInfo.versionName)
                                .aC("X-Channel", "10010012")
                                .aC("X-Platform", "Android")
                                .aC("X-Biz-Id", "YOUR_BIZ_ID")
                                .aC("Content-Type", "application/octet-stream")
                                .aC("Accept-Encoding", "identity")
                                .aC("_tcId", DeviceUtils.getTraceId())
                                .aC("X-BIZ-VER", "1.6.0006")
                                .aC("X-CLIENT-AGENT", DeviceInfo.getDeviceDescription() + ";YOUR_BIZ_ID" + AppInfo.versionName)
                                .aC("X-CLIENT-NETWORK", NetworkUtils.getNetworkType((Context) ActivityStack.peek().get()))
                                .aC("x-version", "1.0")
                                .aC("X-Client-Lang", MeetingState.languageCode)
                        ;
                        return chain.proceed(builder.build());
                    }
                })
                .b(1L, TimeUnit.MINUTES)
                .c(1L, TimeUnit.MINUTES)
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Delegates to the platform default verifier, so hostname checks match
                        // those of HttpsURLConnection.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                })
                .sslSocketFactory(sslConfig.sslSocketFactory, sslConfig.trustManager)
                .b(loggingInterceptor)
                .a(customerLoggingInterceptor)
                .build();
    }

    /**
     * When createTrustManagers returns managers, the X509 one is wrapped in FallbackTrustManager;
     * when it returns null, DefaultTrustManager is used. The same manager goes into the SSLContext
     * and into SslConfig, because OkHttp's sslSocketFactory is given both. Checked setup
     * exceptions become AssertionError, which propagates out of client creation.
     */
    public static SslConfig createSslFactory(InputStream[] certs, InputStream bks, String password) {
        SslConfig sslConfig = new SslConfig();
        try {
            TrustManager[] trustManagers = SslUtils.createTrustManagers(certs);
            KeyManager[] keyManagers = SslUtils.createKeyManagers(bks, password);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            X509TrustManager fallBackTrustManager = null;
            if (trustManagers != null) {
                X509TrustManager x509TrustManager = SslUtils.getX509TrustManager(trustManagers);
                fallBackTrustManager = new FallbackTrustManager(x509TrustManager);
            } else {
                fallBackTrustManager = new DefaultTrustManager();
            }
            sslContext.init(keyManagers, new TrustManager[]{fallBackTrustManager}, null);
            sslConfig.sslSocketFactory = sslContext.getSocketFactory();
            sslConfig.trustManager = fallBackTrustManager;
            return sslConfig;
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }

    }

    /**
     * Builds a proxy for the given Retrofit interface from the most recently built Retrofit.
     */
    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
