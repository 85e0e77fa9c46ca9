/*
 * Builds and caches the ApiService used by HttpProcessor, and rebuilds it whenever the base URL or
 * the user's session id changes. The base URL, the cached session id and the service are static
 * fields shared by every caller. getService compares them with the requested target and with
 * UserSession before it reuses the service. Each rebuild creates a fresh OkHttpClient whose
 * interceptor adds fixed client headers, trace ids, the region code set by HttpProcessor and
 * session-dependent headers to every request. Retrofit callbacks are delivered on the Android main
 * thread.
 */
package com.elsavia.basemodule.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elsavia.basemodule.config2.AppInfo;
import com.elsavia.basemodule.util.ActivityStack;
import com.elsavia.basemodule.util.NetworkUtils;
import com.elsavia.basemodule.util.DeviceUtils;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static ApiService service;
    /**
     * Starts from the backend.url system property or its built-in fallback, and getService
     * overwrites it with any base URL a caller passes.
     */
    private static String baseUrl = System.getProperty("backend.url", "https://api.example/");
    /**
     * The session id the current service was built for, compared with UserSession on each
     * getService call.
     */
    private static String sessionId;

    /**
     * 有很多个请求，每个请求调用此方法 可能会生成很多 ApiService 实例
     * ApiService 应该只是一个引用，不用每次生成
     */
    public static ApiService getService(String... urlTag) {
        // A URL switch returns right after rebuilding and does not refresh sessionId. For example,
        // getService("B") while baseUrl is the default sets baseUrl to B and rebuilds. A following
        // getService() then finds baseUrl differs from the default, resets it and rebuilds again,
        // so mixing the two forms rebuilds on every call.
        if (urlTag.length != 0) {
            if (!baseUrl.equals(urlTag[0])) {
                baseUrl = urlTag[0];
                return createService();
            }
        } else {
            if (!baseUrl.equals(System.getProperty("backend.url", "https://api.example/"))) {
                baseUrl = System.getProperty("backend.url", "https://api.example/");
                return createService();
            }
        }
        // While UserSession's id is empty, the cached value stays empty too, so this branch runs
        // and rebuilds on every call.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = UserSession.getInstance().getSessionId();
            return createService();
        } else {
            if (!sessionId.equals(UserSession.getInstance().getSessionId())) {
                sessionId = UserSession.getInstance().getSessionId();
                return createService();
            } else {
                if (service == null) {
                    return createService();
                } else {
                    return service;
                }
            }
        }
    }

    private static ApiService createService() {
        // Replaces the cached service. The interceptor reads UserSession when each request is
        // sent, not when the client is built.
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(createHttpClient())
                // answers on the main thread, as Retrofit does on a device
                .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r))
                .addConverterFactory(GsonConverterFactory.create()).build()
                .create(ApiService.class);
        return service;
    }


    /**
     * 定义统一的请求头
     */
    public static OkHttpClient createHttpClient() {
        // Loads the platform's default trust store (passing a null KeyStore) and requires exactly
        // one X509TrustManager, because OkHttp's sslSocketFactory call takes that manager together
        // with the factory.
        SSLContext sslContext = null;
        X509TrustManager x509TrustManager = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());//获取信任管理器工厂实例
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            x509TrustManager = (X509TrustManager) trustManagers[0];
            sslContext.init(null, trustManagers, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // header() replaces any header of the same name already on the request, so these
                // values override ones set by callers.
                Request.Builder aBuilder = chain.request().newBuilder();


                aBuilder.header("x-encrypt-type", "1");
                aBuilder.header("X-BIZ-VER", "1.8.0003");
                aBuilder.header("Charset", "utf-8");
                aBuilder.header("Connection", "keep-alive");
                aBuilder.header("X-Client-Version", AppInfo.versionName);
                aBuilder.header("X-Platform", "Android");
                aBuilder.header("X-Biz-Id", "YOUR_BIZ_ID");

                aBuilder.header("_tcId", DeviceUtils.getTraceId());
                aBuilder.header("IdataType", "freelog");
                aBuilder.header("TraceFlag", "XTRACE_REQ");
                aBuilder.header("XtraceId", DeviceUtils.getTraceId());
                aBuilder.header("AppType", "Android");
                aBuilder.header("BizId", "YOUR_BIZ_ID");
                aBuilder.header("AppVersion", AppInfo.versionName);
                aBuilder.header("X-Client-Lang", SdkConfig.regionCode);
                // Because this header is set explicitly, OkHttp neither adds gzip itself nor
                // transparently decompresses responses.
                aBuilder.header("Accept-Encoding", "identity");


                // Session-bound headers are added only when the session id is non-empty, and the
                // network-type header also needs a top activity.
                if (!TextUtils.isEmpty(UserSession.getInstance().getSessionId())) {
                    aBuilder.header("X-Session-Id", UserSession.getInstance().getSessionId());
                    aBuilder.header("X-CLIENT-AGENT", DeviceUtils.getDeviceInfo() + ";YOUR_APP_AGENT" + AppInfo.versionName);
                    if (ActivityStack.getTopActivity() != null) {
                        aBuilder.header("X-CLIENT-NETWORK", NetworkUtils.getNetworkType(ActivityStack.getTopActivity().get()));
                    }
                }
                return chain.proceed(aBuilder.build());
            }
        });
        //设置超时
        httpClient.readTimeout(30 * 1000, TimeUnit.MILLISECONDS);
        // Read and write each time out after 30 seconds, and connecting times out after 10
        // seconds.
        httpClient.writeTimeout(30 * 1000, TimeUnit.MILLISECONDS);
        httpClient.connectTimeout(10 * 1000, TimeUnit.MILLISECONDS);
        // Pairs the socket factory with the trust manager it was built from; host names are
        // checked by the platform's default verifier.
        httpClient.sslSocketFactory(sslSocketFactory, x509TrustManager);
        httpClient.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());

        //设置日志
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        // BODY level records headers and full bodies, but every line goes to HttpLogger, which
        // discards it. As a network interceptor it sees each request after the header interceptor
        // has run.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        httpClient.addNetworkInterceptor(loggingInterceptor);
        return httpClient.build();
    }

}
