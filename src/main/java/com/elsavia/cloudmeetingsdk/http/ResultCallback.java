/*
 * Base Retrofit callback that reduces every outcome to onSuccess with the body, or to onError with
 * a code string and a user-facing message.
 */
package com.elsavia.cloudmeetingsdk.http;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 通用回调基类
 */
public abstract class ResultCallback<T> implements Callback<T> {

    /**
     * 响应回调
     */
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A 2xx with no body still counts as an error, and the code is the HTTP status as text;
        // for example, a 204 gives "204".
        if (response.isSuccessful() && response.body() != null) {
            onSuccess(response.body());
        } else {
            onError(response.code() + "", "服务异常");
        }
    }

    /**
     * 失败回调
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Transport failures map to fixed codes -1 to -4 by exception type; anything else gives -5
        // with the exception message appended.
        if (t instanceof SocketTimeoutException) {
            onError("-1","网络连接超时，请稍候再试");
        } else if (t instanceof ConnectException) {
            onError("-2","网络连接错误，请稍候再试");
        } else if (t instanceof UnknownHostException) {
            onError("-3","无法连接到服务器,请稍候再试");
        } else if (t instanceof IllegalStateException) {
            onError("-4","服务器返回异常,请稍候再试");
        }else{
            onError("-5","连接出错:"+t.getMessage());
        }
    }

    /**
     * 子类实现成功逻辑
     */
    public abstract void onSuccess(T response);

    /**
     * 子类实现失败逻辑
     */
    public abstract void onError(String errorCode, String message);


}
