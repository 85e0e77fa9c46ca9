/*
 * Carries out RequestApi over ApiClient's Retrofit service: each method builds its body, enqueues
 * the call asynchronously and routes the outcome to the caller's ResponseCallback. Transport
 * failures and rejected responses both end in notifyError, the latter after handleResponse
 * inspects the HTTP status and the body's codes; accepted ones reach notifySuccess. Callbacks
 * arrive on the main thread through the executor ApiClient installs. The constructor also stores
 * the device language in MeetingState, which the client interceptor sends as X-Client-Lang.
 */
package com.elsavia.basemodule.init;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.net.RequestApi;
import com.elsavia.basemodule.net.ResponseCallback;
import com.elsavia.basemodule.util.JsonUtils;
import com.elsavia.cloudmeetingsdk.config.MeetingState;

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

public class OkHttpProcessor implements RequestApi {
    private static MediaType mediaType = MediaType.parse("media-type");

    public OkHttpProcessor(Context context) {
        // Only the language part is kept, for example "zh" from a zh_CN locale; with a null locale
        // the previous languageCode stays.
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale != null){
            MeetingState.languageCode = locale.getLanguage();
        }
    }

    @Override
    public void post(String url, final Map<String, Object> params,
                     final ResponseCallback<BaseResponse2> callback) {
        RequestBody body = buildBody(params);
        // getService() with no argument resets any base URL that a previous postWithBaseUrl set.
        ApiClient.getService().postJson(url, body).enqueue(new Callback<BaseResponse2>() {
            @Override
            public void onResponse(Call<BaseResponse2> call, Response<BaseResponse2> response) {
                handleResponse(callback, response);
            }

            @Override
            public void onFailure(Call<BaseResponse2> call, Throwable t) {
                // A transport or decoding failure always reports code "-1" with this fixed
                // message; the Throwable itself is not passed on.
                notifyError("-1", "\u7f51\u7edc\u5f00\u5c0f\u5dee\u4e86\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", callback);
            }
        });
    }

    @Override
    public void postWithBaseUrl(String baseUrl, String url, Map<String, Object> params, ResponseCallback<BaseResponse2> callback) {
        RequestBody body = buildBody(params);
        // Rebuilds the shared service when baseUrl differs from the current one, and the next
        // no-argument getService() switches back to the default address.
        ApiClient.getService(baseUrl).postJson(url, body).enqueue(new Callback<BaseResponse2>() {
            @Override
            public void onResponse(Call<BaseResponse2> call, Response<BaseResponse2> response) {
                handleResponse(callback, response);
            }

            @Override
            public void onFailure(Call<BaseResponse2> call, Throwable t) {
                notifyError("-1", "\u7f51\u7edc\u5f00\u5c0f\u5dee\u4e86\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", callback);
            }
        });
    }

    /**
     * Treats a response as failed when the HTTP status is outside 2xx, the body is null, or both
     * code and retCode are empty; Retrofit leaves body() null on non-2xx statuses, so those report
     * "-1". Example: status 200 with code "" and retCode "0" succeeds, while status 200 with both
     * empty reports the body's own code and desc, which may themselves be empty.
     */
    private void handleResponse(ResponseCallback<BaseResponse2> callback, Response<BaseResponse2> response) {
        BaseResponse2 baseResponse = response.body();
        if (!response.isSuccessful() || baseResponse == null ||
                (TextUtils.isEmpty(baseResponse.getCode()) && TextUtils.isEmpty(baseResponse.getRetCode()))) {
            String code = "-1";
            String msg = "\u7f51\u7edc\u5f00\u5c0f\u5dee\u4e86\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5";
            if (null != baseResponse) {
                code = baseResponse.getCode();
                msg = baseResponse.getDesc();
            }
            notifyError(code, msg, callback);
        } else {
            if (callback != null) {
                notifySuccess(response, callback);
            }
        }
    }

    /**
     * Repeats handleResponse's checks, so it delivers only a non-null body from a 2xx response and
     * stays silent otherwise.
     */
    private void notifySuccess(Response<BaseResponse2> response, ResponseCallback<BaseResponse2> callback) {
        if (response.isSuccessful() && response.body() != null && callback != null) {
            callback.onSuccess(response.body());
        }
    }

    private void notifyError(String code, String msg, ResponseCallback<BaseResponse2> callback) {
        if (callback != null) {
            // onError receives the code and message wrapped in a new ErrorBean; a null callback
            // drops the error.
            callback.onError(new ErrorBean(code, msg));
        }
    }
    @Override
    public void getWithParams(String url, Map<String, Object> params, final ResponseCallback<BaseResponse2> callback) {
        // Retrofit turns each map entry into a query parameter on the URL.
        ApiService apiService = ApiClient.getService();
        apiService.getWithQuery(url, params)
                .enqueue(new Callback<BaseResponse2>() {
                    @Override
                    public void onResponse(Call<BaseResponse2> call, Response<BaseResponse2> response) {
                        handleResponse(callback, response);
                    }

                    @Override
                    public void onFailure(Call<BaseResponse2> call, Throwable t) {
                        notifyError("-1", "\u7f51\u7edc\u5f00\u5c0f\u5dee\u4e86\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", callback);
                    }
                });
    }

    private static RequestBody buildBody(Map<String, Object> params) {
        // Serialises params to JSON with JsonUtils; the Content-Type on the wire comes from the
        // ApiService annotation.
        return RequestBody.create(mediaType, JsonUtils.toJson(params));
    }

    @Override
    public void put(String url, Map<String, Object> params,
                    final ResponseCallback<BaseResponse2> callback) {
        RequestBody body = buildBody(params);
        ApiClient.getService().putJson(url, body).enqueue(new Callback<BaseResponse2>() {
            @Override
            public void onResponse(Call<BaseResponse2> call, Response<BaseResponse2> response) {
                handleResponse(callback, response);
            }

            @Override
            public void onFailure(Call<BaseResponse2> call, Throwable t) {
                notifyError("-1", "\u7f51\u7edc\u5f00\u5c0f\u5dee\u4e86\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", callback);
            }
        });
    }

    @Override
    public void get(String url, final ResponseCallback<BaseResponse2> callback) {
        ApiService apiService = ApiClient.getService();
        // ApiService.get carries @DELETE, so this issues an HTTP DELETE.
        apiService.get(url).enqueue(new Callback<BaseResponse2>() {
            @Override
            public void onResponse(Call<BaseResponse2> call, Response<BaseResponse2> response) {
                handleResponse(callback, response);
            }

            @Override
            public void onFailure(Call<BaseResponse2> call, Throwable t) {
                notifyError("-1", "\u7f51\u7edc\u5f00\u5c0f\u5dee\u4e86\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", callback);
            }
        });
    }

    @Override
    public void upload(String url, File file, final ResponseCallback<BaseResponse2> callback) {
        MultipartBody parts = null;
        try {
            parts = buildMultipartBody(file);
        } catch (UnsupportedEncodingException e) {
            // On an encoding failure the upload is abandoned after a debug log and the callback is
            // never called.
            Log.d("OkHttpProcessor", "uploadFilesWithParts---" + e.getMessage());
            return;
        }
        ApiService apiService = ApiClient.getService();
        apiService.uploadMultipart(url, parts).enqueue(new Callback<BaseResponse2>() {
            @Override
            public void onResponse(Call<BaseResponse2> call, Response<BaseResponse2> response) {
                handleResponse(callback, response);
            }

            @Override
            public void onFailure(Call<BaseResponse2> call, Throwable t) {
                notifyError("-1", "\u7f51\u7edc\u5f00\u5c0f\u5dee\u4e86\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", callback);
            }
        });
    }

    /**
     * Produces a form with two parts both named "file": a text part holding the file's absolute
     * path, then the file contents typed as multipart/form-data.
     */
    public static MultipartBody buildMultipartBody(File file) throws UnsupportedEncodingException {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("file", file.getAbsolutePath());
        for (String key : paramsMap.keySet()) {
            if (paramsMap.get(key) != null) {
                multipartBuilder.addFormDataPart(key, paramsMap.get(key));
            }
        }
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part's filename is URL-encoded as UTF-8, so "my photo.jpg" is sent as
        // "my+photo.jpg".
        multipartBuilder.addFormDataPart("file", URLEncoder.encode(file.getName(), "UTF-8"), fileBody);
        multipartBuilder.setType(MultipartBody.FORM);
        return multipartBuilder.build();
    }

}
