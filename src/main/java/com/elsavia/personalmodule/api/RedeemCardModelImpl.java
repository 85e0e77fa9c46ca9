/*
 * Redeems a card through the shared RequestProxy and fetches a captcha with a separate OkHttp
 * client built for each call outside that proxy. fetchCaptcha wraps the request setup in a
 * Flowable whose work runs on the scheduler given to subscribeOn, with results observed on the
 * Android main thread. The HTTP call itself is enqueued, so its outcome reaches the caller's
 * Callback later on OkHttp's own threads, not through the Flowable. The Flowable only emits that
 * same Callback once the call is queued, and its success handler does nothing with it.
 */
package com.elsavia.personalmodule.api;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.http.HttpLogger;
import com.elsavia.basemodule.request.HttpCallback;
import com.elsavia.basemodule.request.RequestProxy;
import com.elsavia.basemodule.util.UserSession;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class RedeemCardModelImpl implements RedeemCardApi {

    @Override
    public void redeemCard(HashMap<String, Object> param, HttpCallback<BaseResponse2> callback) {
        // String.format gets no arguments here, so the path is sent as written.
        RequestProxy.getInstance().post(String.format("/mall/exchange/card/"),
                param, callback);
    }

    /**
     * The returned Disposable is not kept, so this chain cannot be cancelled from outside;
     * exceptions thrown while building the client or request go to logError.
     */
    @SuppressLint("CheckResult")
    @Override
    public void fetchCaptcha(Callback callback) {
        Flowable.<Callback>create(emitter -> requestCaptcha(callback, emitter), BackpressureStrategy.BUFFER)
                .subscribeOn(a.a.h.a_2.aaM())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Callback>) callback1 -> onCaptchaSuccess(callback1),
                        throwable -> logError(throwable));

    }
    /**
     * Builds a TLS context from the platform's default trust managers, then a client with
     * body-level logging and the default hostname verifier, and queues a request to the captcha
     * path under the backend.url system property, or a fixed host if unset, with charset, business
     * id and current session id headers.
     */
    private void requestCaptcha(Callback callback, FlowableEmitter<Callback> emitter) throws Exception {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // 支持https请求的支持
        SSLContext sslContext = null;
        TrustManager[] trustManagers = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            trustManagers = trustManagerFactory.getTrustManagers();
            // The later cast of trustManagers[0] to X509TrustManager depends on this check.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }

            sslContext.init(null, trustManagers, new SecureRandom());

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
        OkHttpClient client = new OkHttpClient.Builder()
                .c(30 * 1000, TimeUnit.MILLISECONDS)
                .d(30 * 1000, TimeUnit.MILLISECONDS)
                .b(10 * 1000, TimeUnit.MILLISECONDS)
                .b(loggingInterceptor)
                .sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0])
                .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                .build();
        Request request = new Request
                .Builder()
                .aek()
                .url(System.getProperty("backend.url", "https://api.example/") + "/mall/exchange/captcha")
                .aH("Charset","utf-8")
                .aH("X-Biz-Id","YOUR_BIZ_ID")
                .aH("X-Session-Id", UserSession.getInstance().getSessionId())
                .build();
        // Both outcomes are forwarded unchanged, so the caller's callback receives the open
        // Response and is the one that must close its body.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onResponse(call, response);
            }
        });
        // Runs as soon as enqueue returns, so subscribers hear of success before the HTTP call has
        // finished.
        emitter.onNext(callback);
        emitter.onComplete();
    }

    /**
     * Logs only the throwable's toString, without its stack trace.
     */
    private static void logError(Throwable throwable) throws Exception {
        Log.e("RedeemCardModelImpl", "RedeemCardModelImpl---" + throwable.toString());
    }

    private static void onCaptchaSuccess(Callback callback) throws Exception {
    }
}
