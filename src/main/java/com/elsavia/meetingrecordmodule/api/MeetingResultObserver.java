/*
 * Turns stream callbacks into onStart, onSuccess and onFailure for work tied to an Activity.
 * onNext hands each item to handleResponse, and onError maps the exception type to a code and a
 * message. Results and errors that arrive once the activity is null or finishing are dropped, but
 * onStart still runs. An expired session goes to the Handler as message 999997 instead of to
 * onFailure.
 */
package com.elsavia.meetingrecordmodule.api;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import b.a.p;

import com.google.gson.JsonSyntaxException;
import com.elsavia.basemodule.log.LogUtil;
import com.elsavia.cloudmeetingsdk.entity.BaseEntity;
import com.elsavia.meetingrecordmodule.entity.response.BaseResponse;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class MeetingResultObserver<T extends BaseEntity> implements p {

    /**
     * Set only in onSubscribe, and only while the activity is alive; otherwise it stays null.
     */
    private b.a.b.b_2 subscription = null;
    private Activity activity;
    private Handler handler;
    /**
     * Sent as msg.what when the server reports an invalid session, so the handler's receiver must
     * match this value to react.
     */
    protected final int sessionInvalidCode = 999997;


    /**
     * 请求成功回调
     *
     * @param obj 返回的对象
     */
    public abstract void onSuccess(T obj);

    /**
     * 请求失败回调
     *
     * @param errCode 错误码
     * @param errMsg  错误描述
     */
    public abstract void onFailure(String errCode, String errMsg);

    public MeetingResultObserver(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public abstract void onStart();

    public void handleResponse(BaseResponse<T> result) {
        if (activity != null && !activity.isFinishing()) {
            if (null != result && result.isSuccess()) {
                onSuccess(result.getBiz());
            } else {
                // Session expiry reaches the handler only if one was given; with a null handler it
                // falls through to onFailure like any other error.
                if (null != result && !result.isSessionValid() && null != handler) {
                    handler.sendEmptyMessage(sessionInvalidCode);
                } else {
                    // A null response yields -999. Otherwise retcode wins and code is the
                    // fallback: retcode "" with code "500" gives onFailure("500", desc).
                    String code = "-999";
                    if (null != result) {
                        if (TextUtils.isEmpty(result.getRetcode())) {
                            code = result.getCode();
                        } else {
                            code = result.getRetcode();
                        }
                    }
                    onFailure(code, null != result ? result.getDesc() : null);
                }
            }
        }
    }

    @Override
    public void onSubscribe(b.a.b.b_2 d) {
        if (activity != null && !activity.isFinishing()) {
            subscription = d;
        }
        onStart();
    }

    @Override
    public void onNext(Object o) {
        // This is an unchecked cast, so an item that is not a BaseResponse throws
        // ClassCastException here.
        handleResponse((BaseResponse<T>) o);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        if (activity == null || activity.isFinishing()) {
            //activity被销毁
            return;
        }
        LogUtil.error("onError", "--");
        // Branches are matched in order: -888 for timeouts and JSON parse errors, -800 for
        // connection failures, -803 for IllegalStateException, and -900 with the exception message
        // for anything else.
        if (e instanceof SocketTimeoutException) {
            onFailure("-888", "网络连接超时，请稍候再试");
        } else if (e instanceof ConnectException) {
            onFailure("-800", "网络连接错误，请稍候再试");
        } else if (e instanceof UnknownHostException) {
            onFailure("-800", "网络连接失败，请稍候再试");
        } else if (e instanceof UnknownHostException) {
            onFailure("-888", "无法连接到服务器,请稍候再试");
        } else if (e instanceof JsonSyntaxException) {
            onFailure("-888", "服务器返回异常,请稍候再试");
        } else if (e instanceof IllegalStateException) {
            onFailure("-803", "服务器返回异常,请稍候再试");
        } else {
            onFailure("-900", "连接出错:" + e.getMessage());
        }
    }

}
