/*
 * Card exchange goes through the shared RequestProxy, while captcha fetching builds its own OkHttp
 * client and request on an RxJava io thread. The captcha response is handed unparsed to the
 * caller's Callback on OkHttp's own thread. The Flowable only emits that callback object, which
 * the subscriber ignores. It completes as soon as the call is enqueued, before any response
 * arrives.
 */
package com.elsavia.personalmodule.a;

import android.annotation.SuppressLint;
import android.util.Log;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.init.HttpLogger;
import com.elsavia.basemodule.net.RequestProxy;
import com.elsavia.basemodule.net.ResponseCallback;
import com.elsavia.basemodule.util.UserSession;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class RedeemCardApiImpl implements RedeemCardApi {
    @Override
    public void exchangeCard(HashMap<String, Object> params, ResponseCallback<BaseResponse2> callback) {
        RequestProxy.getInstance().post(String.format("/mall/exchange/card/"), params, callback);
    }

    /**
     * The Disposable returned by subscribe is not kept, hence the suppressed CheckResult lint.
     */
    @SuppressLint("CheckResult")
    @Override
    public void fetchCaptcha(Callback callback) {
        Flowable.create(emitter -> {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // A new client is built on every call, with 30-second connect and read timeouts, a
            // 10-second write timeout and full-body logging through HttpLogger.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(30_000L, TimeUnit.MILLISECONDS)
                    .readTimeout(30_000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(10_000L, TimeUnit.MILLISECONDS)
                    .addNetworkInterceptor(httpLoggingInterceptor).build();
            Request request = new Request.Builder()
                    .get()
                    .url(System.getProperty("backend.url", "https://api.example/") + "mall/exchange/captcha")
                    .addHeader("Charset", "utf-8")
                    .addHeader("X-Biz-Id", "YOUR_BIZ_ID")
                    .addHeader("X-Session-Id", UserSession.getInstance().getSessionId())
                    .build();

            okHttpClient
                    .newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            callback.onFailure(call, e);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            callback.onResponse(call, response);
                        }
                    });
            emitter.onNext(callback);
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(strMap -> {

        }, throwable -> {
            // Only failures thrown while building the client or request land here; network
            // failures go to callback.onFailure instead.
            Log.e("RedeemCardModelImpl", "RedeemCardModelImpl---" + throwable.toString());
        });
    }
}
