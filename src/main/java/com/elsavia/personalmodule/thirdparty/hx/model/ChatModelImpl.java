/*
 * Sends a GET for a URL through OkHttp and hands the outcome straight to the caller's Callback.
 * The call is started inside a Flowable subscribed on the io scheduler. That Flowable emits the
 * caller's callback as soon as the call is enqueued, so its main-thread subscriber does not wait
 * for the response. Only exceptions thrown while building or enqueuing the call reach logError.
 */
package com.elsavia.personalmodule.thirdparty.hx.model;

import android.annotation.SuppressLint;
import android.util.Log;

import com.elsavia.basemodule.init.HttpLogger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class ChatModelImpl implements ChatModel {

    String TAG = ChatModelImpl.class.getSimpleName();

    @Override
    @SuppressLint("CheckResult")
    public void request(String url, Callback callback) {
        // The Flowable emits exactly one item, the callback, so the BUFFER strategy never has more
        // than one item to hold.
        Flowable.<Callback>create(emitter -> doRequest(url, callback, emitter), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleResponse(response), e -> logError(e));
    }

    private void doRequest(String url, Callback callback, FlowableEmitter<Callback> emitter) throws Exception {
        // A new logger and client are built for each request, so every call gets its own timeouts,
        // body-level logging and connection pool.
        HttpLoggingInterceptor httplogInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        httplogInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .writeTimeout(10000L, TimeUnit.MILLISECONDS)
                .addNetworkInterceptor(httplogInterceptor)
                .build();

        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();

        // OkHttp invokes these methods on its own worker thread, so the caller's callback must
        // switch to the main thread itself before it touches views.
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
        // Emitted right after the call is queued, without waiting for onResponse or onFailure.
        emitter.onNext(callback);
        emitter.onComplete(); // 发送完成事件
    }

    private static void handleResponse(Callback callback) throws Exception {

    }

    private static void logError(Throwable throwable) throws Exception {
        Log.e("ChatModelImpl", "ChatModelImpl---" + throwable.toString());
    }
}
