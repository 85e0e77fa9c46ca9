/*
 * Implements the app's HTTP requester on top of Retrofit. Each public method takes an ApiService
 * from RetrofitClient, builds the body and enqueues the call asynchronously. Plain methods use the
 * default base URL, and the WithService variants use a base URL the caller passes in. Every
 * outcome passes through handleResponse or the onFailure branch into notifySuccess or notifyError,
 * so a non-null HttpCallback gets one onSuccess or onError per enqueued request. The constructor
 * records the device language in SdkConfig.regionCode, which RetrofitClient's interceptor sends as
 * X-Client-Lang, so an instance should exist before the first request.
 */
package com.elsavia.basemodule.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.request.HttpCallback;
import com.elsavia.basemodule.request.HttpRequester;
import com.elsavia.basemodule.util.JsonUtils;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HttpProcessor implements HttpRequester {

    private static MediaType mediaType = MediaType.parse("media-type");

    /**
     * Only the language part of the locale is kept; for example, a Chinese (China) locale yields
     * "zh". A null locale leaves any earlier regionCode unchanged.
     */
    public HttpProcessor(Context context) {
        // 根据系统语言设置请求语言
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale != null) {
            SdkConfig.regionCode = locale.getLanguage();
        }
    }

    /**
     * post请求
     */
    @Override
    public void post(final String url, final Map<String, Object> requestParams, final HttpCallback<BaseResponse2> callback) {
        // The params map is serialized to JSON before enqueueing, and Retrofit delivers both
        // callbacks through the main-thread executor set up in RetrofitClient.
        RetrofitClient.getService()
                .postJson(url, toRequestBody(requestParams))
                .enqueue(new Callback<BaseResponse2>() {
                    @Override
                    public void onResponse(Call<BaseResponse2> call, Response<BaseResponse2> response) {

                        handleResponse(callback, response);
                    }

                    @Override
                    public void onFailure(Call<BaseResponse2> call, Throwable t) {
                        // Transport failures, timeouts and body-conversion errors all arrive here
                        // and map to code "-1" with a fixed user-facing message. The Throwable
                        // itself is not passed to the caller.
                        notifyError("-1", "网络开小差了，请稍后再试", callback);
                    }
                });
    }

    /**
     * 请求服务
     */
    @Override
    public void postWithService(final String baseUrl, final String url, final Map<String, Object> requestParams, final HttpCallback<BaseResponse2> callback) {
        // Works like post, but getService(baseUrl) rebuilds the shared service for that base URL
        // when it differs, and the next plain call switches it back.
        RetrofitClient.getService(baseUrl)
                .postJson(url, toRequestBody(requestParams))
                .enqueue(new Callback<BaseResponse2>() {
                    @Override
                    public void onResponse(Call<BaseResponse2> call, Response<BaseResponse2> response) {
                        handleResponse(callback, response);
                    }

                    @Override
                    public void onFailure(Call<BaseResponse2> call, Throwable t) {
                        notifyError("-1", "网络开小差了，请稍后再试", callback);
                    }
                });
    }

    /**
     * 统一处理请求结果
     */
    private void handleResponse(HttpCallback<BaseResponse2> callback, Response<BaseResponse2> response) {
        // Success needs all three of these: a 2xx status, a parsed body, and a non-empty code or
        // retCode. For example, a 200 whose JSON carries code "0" succeeds. A 200 whose body has
        // neither code nor retCode falls to the second branch and is reported with the body's own,
        // then empty, code and desc. A 404 has no parsed body in Retrofit, so it ends as "-1".
        BaseResponse2 body = response.body();
        if (response.isSuccessful() && body != null && (!TextUtils.isEmpty(body.getCode()) || !TextUtils.isEmpty(body.getRetCode()))) {
            if (callback != null)
                notifySuccess(response, callback);
        } else if (body != null) {
            notifyError(body.getCode(), body.getDesc(), callback);
        } else {
            notifyError("-1", "网络开小差了，请稍后再试", callback);
        }
    }

    /**
     * 请求成功时，通知调用处
     */
    private void notifySuccess(Response<BaseResponse2> response, HttpCallback<BaseResponse2> callback) {
        // Rechecks status, body and callback itself, so it does nothing when any of them fails
        // even if called without handleResponse's checks.
        if (response.isSuccessful() && response.body() != null && callback != null) {
            callback.onSuccess(response.body());
        }
    }

    /**
     * 请求失败时，通知调用处
     *
     * @param code     错误码
     * @param desc     错误信息描述
     */
    private void notifyError(String code, String desc, HttpCallback<BaseResponse2> callback) {
        if (callback != null) {
            // Wraps code and desc in an ErrorBean; when the callback is null the error is dropped
            // without any output.
            callback.onError(new ErrorBean(code, desc));
        }
    }

    /**
     * get请求
     */
    @Override
    public void get(final String url, Map<String, Object> params, final HttpCallback<BaseResponse2> callback) {

        // Params go into the query string through @QueryMap, and no request body is built.
        RetrofitClient.getService()
                .get(url, params)
                .enqueue(new Callback<BaseResponse2>() {
                    @Override
                    public void onResponse(Call<BaseResponse2> call, Response<BaseResponse2> response) {
                        handleResponse(callback, response);
                    }

                    @Override
                    public void onFailure(Call<BaseResponse2> call, Throwable t) {
                        notifyError("-1", "网络开小差了，请稍后再试", callback);
                    }
                });
    }

    /**
     * 请求指定服务
     */
    @Override
    public void getWithService(final String baseUrl, final String url, Map<String, Object> params, final HttpCallback<BaseResponse2> callback) {

        // Same query-string handling as get, against the service for the given base URL.
        RetrofitClient.getService(baseUrl)
                .get(url, params)
                .enqueue(new Callback<BaseResponse2>() {
                    @Override
                    public void onResponse(Call<BaseResponse2> call, Response<BaseResponse2> response) {
                        handleResponse(callback, response);
                    }

                    @Override
                    public void onFailure(Call<BaseResponse2> call, Throwable t) {
                        notifyError("-1", "网络开小差了，请稍后再试", callback);
                    }
                });
    }

    /***
     * requestParams-》requestBody
     */
    private static RequestBody toRequestBody(Map<String, Object> requestParams) {
        // Turns the whole map into one JSON string. For post and put, the Content-Type the server
        // sees comes from the @Headers annotation on ApiService, which Retrofit applies over the
        // body's own media type.
        return RequestBody.create(mediaType, JsonUtils.toJson(requestParams));
    }


    @Override
    public void put(final String url, Map<String, Object> params, final HttpCallback<BaseResponse2> callback) {
        // PUT sends the params as a JSON body, the same way post does.
        RetrofitClient.getService()
                .put(url, toRequestBody(params))
                .enqueue(new Callback<BaseResponse2>() {
                    @Override
                    public void onResponse(Call<BaseResponse2> call, Response<BaseResponse2> response) {
                        handleResponse(callback, response);
                    }

                    @Override
                    public void onFailure(Call<BaseResponse2> call, Throwable t) {
                        notifyError("-1", "网络开小差了，请稍后再试", callback);
                    }
                });
    }

    @Override
    public void delete(final String url, final HttpCallback<BaseResponse2> callback) {
        // DELETE carries no body or params, so anything the server needs must already be in url.
        RetrofitClient.getService()
                .delete(url)
                .enqueue(new Callback<BaseResponse2>() {
                    @Override
                    public void onResponse(Call<BaseResponse2> call, Response<BaseResponse2> response) {
                        handleResponse(callback, response);
                    }

                    @Override
                    public void onFailure(Call<BaseResponse2> call, Throwable t) {
                        notifyError("-1", "网络开小差了，请稍后再试", callback);
                    }
                });
    }

    /**
     * 文件上传
     *
     * @param file     文件
     */
    @Override
    public void upload(final String url, File file, final HttpCallback<BaseResponse2> callback) {
        //创建multipart请求体
        MultipartBody requestBody = null;
        // URLEncoder can only fail here on the charset name, and every Java platform must support
        // UTF-8.
        try {
            requestBody = createMultipart(file);
        } catch (UnsupportedEncodingException e) {
            Log.d("OkHttpProcessor",
                    "uploadFilesWithParts---" + e.getMessage());
            // On that failure the method returns after logging, and the callback receives neither
            // success nor error.
            return;
        }
        // No @Headers annotation applies here, so the Content-Type comes from the MultipartBody,
        // including its boundary.
        RetrofitClient.getService()
                .postMultipart(url, requestBody)
                .enqueue(new Callback<BaseResponse2>() {
                    @Override
                    public void onResponse(Call<BaseResponse2> call, Response<BaseResponse2> response) {
                        handleResponse(callback, response);
                    }

                    @Override
                    public void onFailure(Call<BaseResponse2> call, Throwable t) {
                        notifyError("-1", "网络开小差了，请稍后再试", callback);
                    }
                });
    }


    /**
     * Builds a form with two parts that are both named "file": a text field holding the file's
     * absolute path, added through the params loop, and then the file's bytes. For example, a file
     * named "a b.jpg" gets the filename "a+b.jpg", because URLEncoder turns spaces into '+'.
     * OkHttp reads the file's contents when the request is written, not when this method runs.
     */
    public static MultipartBody createMultipart(File file) throws UnsupportedEncodingException {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        HashMap<String, Object> params = new HashMap<>();

        params.put("file", file.getAbsolutePath());

        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value != null) {
                // The cast requires every value in params to be a String; any other type would
                // throw ClassCastException.
                builder.addFormDataPart(key, (String) value);
            }
        }
        RequestBody photo = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("file", URLEncoder.encode(file.getName(), "UTF-8"), photo);

        // FORM sets the multipart/form-data type; without it OkHttp's builder would default to
        // multipart/mixed.
        builder.setType(MultipartBody.FORM);

        return builder.build();
    }

}
