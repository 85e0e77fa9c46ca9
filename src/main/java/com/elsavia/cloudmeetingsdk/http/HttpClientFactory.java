/*
 * Builds and caches the process-wide Retrofit ApiService over an OkHttp client. getApiService
 * reloads the stored session id on every call. It rebuilds the service when that id changes, when
 * no id was cached yet, or when nothing is built. Each rebuild re-reads the base URL and creates a
 * new client. The client's application interceptor stamps headers from RequestHeaders and
 * SdkConfig at send time, so changes to those static fields reach the next request without a
 * rebuild, and a network interceptor passes full bodies to HttpLogger.
 */
package com.elsavia.cloudmeetingsdk.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.config.RequestHeaders;
import com.elsavia.cloudmeetingsdk.helper.ApiUrls;
import com.elsavia.cloudmeetingsdk.helper.PreferenceUtils;

import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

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

public class HttpClientFactory {

    /**
     * Shared static cache, not synchronized, replaced wholesale on each rebuild.
     */
    private static ApiService apiService;

    private static String baseUrl;
    /**
     * Session id the cached service was built for; compared with the stored value on every
     * getApiService call.
     */
    private static String sessionId;


    public static ApiService getApiService() {
        // Overwrites RequestHeaders.xSessionId from preferences on each call, so a value set
        // elsewhere lasts only until the next request is issued.
        RequestHeaders.xSessionId = PreferenceUtils.getString(null, "sessionId", "");

        // An empty cached id forces a rebuild, so while the stored id stays empty no service is
        // ever reused. Example: stored "abc", cached "abc", service present gives reuse; if the
        // stored id becomes "xyz", the second branch rebuilds and caches "xyz".
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = RequestHeaders.xSessionId;
            apiService = buildApiService();
        } else if (!sessionId.equals(RequestHeaders.xSessionId)) {
            sessionId = RequestHeaders.xSessionId;
            apiService = buildApiService();
        } else if (apiService == null) {
            apiService = buildApiService();
        }
        return apiService;
    }

    private static ApiService buildApiService() {
        // The base URL is read at build time, so a later change to baseUrl applies only after a
        // rebuild.
        baseUrl = System.getProperty("backend.url", SdkConfig.baseUrl);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(createHttpClient())
                // answers on the main thread, as Retrofit does on a device
                .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(ApiService.class);
    }


    //支持http和https
    public static OkHttpClient createHttpClient() {
        // A null KeyStore makes TrustManagerFactory.init fall back to the platform's default
        // trusted certificates.
        KeyStore trustStore = null;
        SSLContext sslContext = null;
        TrustManager[] trustManagers = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trustStore);
            trustManagers = trustManagerFactory.getTrustManagers();
            // OkHttp's sslSocketFactory needs the matching X509TrustManager, so anything but
            // exactly one is rejected; this unchecked exception is not caught below and leaves
            // createHttpClient.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            // Null key managers mean no client certificate is offered.
            sslContext.init(null, trustManagers, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        // 使用系统默认的信任管理器创建SSLSocketFactory
        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request.Builder requestBuilder = chain.request().newBuilder();
               // The header set is chosen per request from the current ApiUrls.useAppApi, so
               // toggling it affects clients that are already built.
               if(ApiUrls.useAppApi)
                {
                    requestBuilder.header("x-encrypt-type", "1");
                    requestBuilder.header("Charset", "utf-8");
                    requestBuilder.header("Connection", "keep-alive");

                    // Reloads the session id only when it is empty; header() replaces any value
                    // the call already carried.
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
                    requestBuilder.header("X-Biz-Id", SdkConfig.bizId);

                    requestBuilder.header("Content-Type", "application/octet-stream");
                    // addHeader appends instead of replacing, so an X-Client-Lang already on the
                    // request would be sent twice.
                    requestBuilder.addHeader("X-Client-Lang", SdkConfig.regionCode);
                }else {
                    // Non-app mode sends only a bearer token built from SdkConfig.hostName, none
                    // of the headers above.
                    requestBuilder.header("Authorization", "Bearer " + SdkConfig.hostName);
                }


                // Setting Accept-Encoding explicitly stops OkHttp from asking for gzip and from
                // decompressing transparently, so the server is asked for uncompressed bodies.
                requestBuilder.header("Accept-Encoding", "identity");

                return chain.proceed(requestBuilder.build());

            }
        });
        // 超时设置
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        // Connect gets 10 seconds, while read and write get 30 seconds each.
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);
        builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // As a network interceptor, the logger sees the final request, including headers OkHttp
        // adds itself. At BODY level every payload reaches HttpLogger, which decides whether to
        // print it.
        builder.addNetworkInterceptor(httpLoggingInterceptor);
        return builder.build();
    }


}
