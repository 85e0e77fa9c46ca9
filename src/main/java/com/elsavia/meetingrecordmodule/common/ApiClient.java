/*
 * Builds and caches one Retrofit setup for the module's backend calls. It combines RxJava2 call
 * adapters, the shared Gson converter, and an OkHttp client that adds fixed headers to each
 * request, trusts the platform's default certificates and logs full bodies when Logger is enabled.
 * getInstance compares the static baseUrl and sessionId with what it is given or what UserSession
 * holds, and decides whether the cached ApiClient is reused or rebuilt. Each construction replaces
 * the static retrofit. createService turns a service interface into calls against whichever
 * Retrofit is current, so a rebuild affects only services created after it.
 */
package com.elsavia.meetingrecordmodule.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elsavia.basemodule.log.Logger;
import com.elsavia.basemodule.config2.AppInfo;
import com.elsavia.basemodule.util.ActivityStack;
import com.elsavia.basemodule.util.DeviceUtils;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.helper.DeviceInfo;
import com.elsavia.basemodule.util.NetworkUtils;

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

public class ApiClient {

    /**
     * Cached instance handed out by getInstance; null until the first call builds one.
     */
    private static ApiClient instance = null;
    /**
     * Static, not per instance: each new ApiClient overwrites it, and createService on any
     * ApiClient reads it.
     */
    private static retrofit2.Retrofit retrofit = null;
    /**
     * Taken from the system property backend.url when set. Retrofit requires the base URL to end
     * with a slash, as the default does.
     */
    private static String baseUrl = System.getProperty("backend.url", "https://api.example/");
    /**
     * Session id the current client was built for. It is read once at class load and refreshed
     * only when getInstance rebuilds for a new session.
     */
    private static String sessionId = UserSession.getInstance().getSessionId();

    /**
     * Shared with the Retrofit converter. The quoted 'Z' is a literal letter in the pattern, not a
     * time zone field, and serializeNulls writes null fields as explicit nulls in request bodies.
     */
    static final Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            .serializeNulls()
            .create();

    private ApiClient() {
        retrofit = new retrofit2.Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(createHttpClient())
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * With no argument, it rebuilds only when the saved session id no longer matches UserSession.
     * With a URL, it rebuilds only when that URL differs from baseUrl, and skips the session
     * check. For example, passing a URL different from baseUrl stores it and builds a fresh
     * client, and a second identical call reuses that client. The null check covers the first
     * call, when neither branch has built anything.
     */
    public static ApiClient getInstance(String... url) {
        if (url.length == 0) {
            if (!isSessionChanged()) {
                Logger.error("session改变", "---");
                instance = new ApiClient();
                // Recorded after the rebuild so the next no-argument call sees a match and reuses
                // this client.
                sessionId = UserSession.getInstance().getSessionId();
            }
        } else {
            if (!baseUrl.equals(url[0])) {
                baseUrl = url[0];
                instance = new ApiClient();
            }
        }

        if (instance == null) {
            instance = new ApiClient();
        }

        return instance;
    }

    /**
     * Returns true when the cached id equals the current one, that is, when nothing has changed;
     * getInstance negates it to decide on a rebuild.
     */
    private static boolean isSessionChanged() {
        return sessionId.equals(UserSession.getInstance().getSessionId());
    }

    private static OkHttpClient createHttpClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        if (Logger.isEnabled()) {
                            Log.d("HttpLogInfo", message);
                        }
                    }
                }
        );

        // Added below as a network interceptor, so it runs after the header interceptor and the
        // logged requests show the added headers. BODY level prints full payloads, but only when
        // Logger.isEnabled in the callback.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        SSLContext sc = null;

        X509TrustManager x509TrustManager = null;
        try {
            sc = SSLContext.getInstance("TLS");

            // 使用系统默认的信任证书
            String algorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(algorithm);
            tmf.init((KeyStore) null);

            TrustManager[] trustManagers = tmf.getTrustManagers();
            // OkHttp's sslSocketFactory overload needs the one X509TrustManager that matches the
            // factory, so anything other than exactly one such manager is rejected here.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            x509TrustManager = (X509TrustManager) trustManagers[0];
            // The context is initialised with the same managers, so the socket factory and the
            // trust manager passed to OkHttp agree.
            sc.init(null, trustManagers, new SecureRandom());


        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }


        final OkHttpClient client;
        SSLSocketFactory socketFactory = sc.getSocketFactory();
        // Read and write limits are one minute each and the connect timeout keeps OkHttp's
        // default. Host names are checked with the platform's default verifier.
        client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        // Runs for each request; header() replaces any existing value of the same
                        // name rather than adding a second one.
                        Request.Builder request = chain.request().newBuilder();
                        request.header("x-encrypt-type", "1");
                        request.header("Charset", "utf-8");
                        request.header("Connection", "keep-alive");
                        // Read per request, so a new session id reaches the headers even while the
                        // cached client is still in use. An empty id sends no header.
                        if (!TextUtils.isEmpty(UserSession.getInstance().getSessionId())) {
                            request.header("X-Session-Id", UserSession.getInstance().getSessionId());
                        }
                        request.header("X-Client-Version", AppInfo.versionName);
                        request.header("X-Channel", "10010019");
                        request.header("X-Platform", "Android");
                        request.header("X-Biz-Id", "tjyhyapp");
                        request.header("Content-Type", "application/octet-stream");
                        request.header("Accept-Encoding", "identity");
                        request.header("_tcId", DeviceUtils.getTraceId());
                        request.header("X-BIZ-VER", "1.8.0003");
                        request.header("X-CLIENT-AGENT", DeviceInfo.getDeviceDescription() + ";tjyhyapp" + AppInfo.versionName);
                        // The network type is told only while one of the app's screens is open (the meeting
                        // screens, started on their own, are not on its stack).
                        if (ActivityStack.getTopActivity() != null) {
                            request.header("X-CLIENT-NETWORK", NetworkUtils.getNetworkType((Context) ActivityStack.getTopActivity().get()));
                        }
                        Request newRequest = request
                                .header("x-version", "1.0").
                                        header("X-Client-Lang", SdkConfig.regionCode)
                                .build();


                        return chain.proceed(newRequest);
                    }
                })
                .readTimeout(1L, TimeUnit.MINUTES)
                .writeTimeout(1L, TimeUnit.MINUTES)
                .sslSocketFactory(socketFactory, x509TrustManager)
                .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                .addNetworkInterceptor(loggingInterceptor)
                .build();


        return client;
    }


    /**
     * Uses the static retrofit current at call time, which may not be the one built with this
     * instance.
     */
    public <T> T createService(Class<T> serviceClass) {
        return retrofit.create(serviceClass);
    }

}
