/*
 * Adapts an RxJava Observer of BaseResponse into three callbacks that subclasses implement:
 * onStart, onSuccess and onFailure. Results are ignored once the given Activity is null or
 * finishing. A successful response hands its biz payload to onSuccess. An invalid session goes to
 * the Handler as message 999997 instead of onFailure when a Handler is present. Other failures and
 * transport exceptions become string codes and messages for onFailure.
 */
package com.elsavia.meetingrecordmodule.api;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.elsavia.basemodule.log.Logger;
import com.elsavia.cloudmeetingsdk.entity.BaseEntity;
import com.elsavia.meetingrecordmodule.entity.response.BaseResponse;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 封装 Observer
 *
 * @param <T> data model T
 */
public abstract class BaseResultObserver<T extends BaseEntity> implements Observer<BaseResponse<T>> {

    /**
     * Message what value sent to the handler when the server reports an expired session.
     */
    protected final int sessionExpiredCode = 999997;
    private Activity activity;
    private Handler handler;

    public BaseResultObserver(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    private Disposable disposable = null;

    @Override
    public void onSubscribe(Disposable disposable) {
        // The disposable is kept only while the activity is alive; onStart is called either way.
        if (activity != null && !activity.isFinishing()) {
            this.disposable = disposable;
        }
        onStart();
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        BaseResultObserver.this.handleResponse(response);
    }

    /**
     * The failure code is retcode when it is non-empty, otherwise code. For example, retcode ""
     * with code "500" gives onFailure("500", desc). A null response gives "-999" with a null
     * message.
     */
    public void handleResponse(BaseResponse<T> response) {
        if (activity == null || activity.isFinishing()) return;
        if (response != null && response.isSuccess()) {
            onSuccess(response.getBiz());
        } else {
            if (response != null && !response.isSessionValid()) {
                // Without a handler, an expired session falls through to onFailure like any other
                // failure.
                if (handler != null) {
                    handler.sendEmptyMessage(sessionExpiredCode);
                    return;
                }
            }
            String code = "-999";
            if (response != null) {
                code = TextUtils.isEmpty(response.getRetcode()) ? response.getCode() : response.getRetcode();

            }
            onFailure(code, response == null ? null : response.getDesc());
        }
    }

    @Override
    public void onError(Throwable e) {
        // Maps exception types to codes. A timeout gives -888, a refused connection or unknown
        // host gives -800, and malformed JSON gives -888. An IllegalStateException gives -803, and
        // anything else gives -900 with the exception message appended.
        if (activity == null || activity.isFinishing()) return;
        Logger.e("onError","--");
        if (e instanceof SocketTimeoutException) {
            onFailure("-888", "网络连接超时，请稍候再试");
        } else if (e instanceof ConnectException) {
            onFailure("-800", "网络连接错误，请稍候再试");
        } else if (e instanceof UnknownHostException) {
            onFailure("-800", "网络连接失败，请稍候再试");
        } else if(e instanceof UnknownHostException){
            onFailure("-888", "无法连接到服务器,请稍候再试");
        } else if (e instanceof JsonSyntaxException) {
            onFailure("-888", "服务器返回异常,请稍候再试"); //json解析失败
        } else if (e instanceof IllegalStateException) {
            onFailure("-803", "服务器返回异常,请稍候再试");
        } else {
            onFailure("-900", "连接出错:" + e.getMessage());
        }

    }


    /**
     * Nothing is needed on completion; each response is handled in onNext.
     */
    @Override
    public void onComplete() {
    }

    //成功返回
    public abstract void onSuccess(T response);

    //失败返回
    public abstract void onFailure(String errCode, String errMsg);

    //请求开始
    public abstract void onStart();

}
