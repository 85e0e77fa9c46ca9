package com.elsavia.meetingrecordmodule.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elsavia.basemodule.log.Logger;
import com.elsavia.basemodule.config2.AppInfo;
import com.elsavia.basemodule.util.ActivityStack;
import com.elsavia.basemodule.util.TraceUtils;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.helper.DeviceInfo;
import com.elsavia.cloudmeetingsdk.helper.NetworkUtils;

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

import okhttp3.ab;
import okhttp3.ad;
import okhttp3.v;
import okhttp3.y;

public class ApiClient {

    private static ApiClient instance = null;
    private static d.n retrofit = null;
    private static String baseUrl = "https://api.example/";
    private static String sessionId = UserSession.getInstance().getSessionId();

    static final Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            .serializeNulls()
            .create();

    private ApiClient() {
        retrofit = new d.n.a_2()
                .jQ(baseUrl)
                .a(createHttpClient())
                .a(d.a.a.h.agz())
                .a(d.b.b.a_2.a(gson))
                .agv();
    }

    public static ApiClient getInstance(String... url) {
        if (url.length == 0) {
            if (!isSessionChanged()) {
                Logger.error("session改变", "---");
                instance = new ApiClient();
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

    private static boolean isSessionChanged() {
        return sessionId.equals(UserSession.getInstance().getSessionId());
    }

    private static okhttp3.y createHttpClient() {
        okhttp3.a.a_2 loggingInterceptor = new okhttp3.a.a_2(new okhttp3.a.a_2.b_2() {
                    @Override
                    public void aU(String message) {
                        if (Logger.isEnabled()) {
                            Log.d("HttpLogInfo", message);
                        }
                    }
                }
        );

        loggingInterceptor.a(okhttp3.a.a_2.a_3.BODY);

        SSLContext sc = null;

        X509TrustManager x509TrustManager = null;
        try {
            sc = SSLContext.getInstance("TLS");

            // 使用系统默认的信任证书
            String algorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(algorithm);
            tmf.init((KeyStore) null);

            TrustManager[] trustManagers = tmf.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            x509TrustManager = (X509TrustManager) trustManagers[0];
            sc.init(null, trustManagers, new SecureRandom());


        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }


        final okhttp3.y client;
        SSLSocketFactory socketFactory = sc.getSocketFactory();
        client = new y.a_2()
                .a(new v() {
                    @Override
                    public ad intercept(v.a_2 chain) throws IOException {
                        ab.a_2 request = chain.request().aei();
                        request.aI("x-encrypt-type", "1");
                        request.aI("Charset", "utf-8");
                        request.aI("Connection", "keep-alive");
                        if (!TextUtils.isEmpty(UserSession.getInstance().getSessionId())) {
                            request.aI("X-Session-Id", UserSession.getInstance().getSessionId());
                        }
                        request.aI("X-Client-Version", AppInfo.versionName);
                        request.aI("X-Channel", "10010019");
                        request.aI("X-Platform", "Android");
                        request.aI("X-Biz-Id", "tjyhyapp");
                        request.aI("Content-Type", "application/octet-stream");
                        request.aI("Accept-Encoding", "identity");
                        request.aI("_tcId", TraceUtils.getTraceId());
                        request.aI("X-BIZ-VER", "1.8.0003");
                        request.aI("X-CLIENT-AGENT", DeviceInfo.getDeviceDescription() + ";tjyhyapp" + AppInfo.versionName);
                        ab newRequest = request
                                .aI("X-CLIENT-NETWORK", NetworkUtils.getNetworkType((Context) ActivityStack.getTopActivity().get()))
                                .aI("x-version", "1.0").
                                        aI("X-Client-Lang", SdkConfig.regionCode)
                                .ael();


                        return chain.proceed(newRequest);
                    }
                })
                .b(1L, TimeUnit.MINUTES)
                .c(1L, TimeUnit.MINUTES)
                .a(socketFactory, x509TrustManager)
                .a(HttpsURLConnection.getDefaultHostnameVerifier())
                .b(loggingInterceptor)
                .adZ();


        return client;
    }


    public <T> T createService(Class<T> serviceClass) {
        return retrofit.x(serviceClass);
    }

}
