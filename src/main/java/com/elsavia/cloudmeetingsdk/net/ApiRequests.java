/*
 * Issues asynchronous HTTP calls and reports each outcome to a ResultCallback. Every method asks
 * RetrofitProvider.getApiService() for the service, which may rebuild it when the stored session
 * ID changed, enqueues the call and routes the reply: a successful status with a body reaches
 * onSuccess with the ApiResponse, while any other status, an empty body or a transport failure
 * reaches onError. Callbacks run on the main thread through the executor RetrofitProvider
 * installs, and a null callback is tolerated throughout, in which case the result is dropped.
 */
package com.elsavia.cloudmeetingsdk.net;

import android.util.Log;

import com.elsavia.cloudmeetingsdk.http.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ApiRequests {

    private static final String TAG = "g";
    /**
     * Shared JSON media type; its utf-8 charset makes toJsonBody encode the string as UTF-8.
     */
    private static MediaType jsonMediaType = MediaType.parse("application/json;charset=utf-8");

    public static void requestGet(String url, Map params, ResultCallback callback) {
        ApiService apiService = RetrofitProvider.getApiService();
        apiService.getRequest(url, params).enqueue(new Callback<ApiResponse>() {

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // A null callback also lands in the else branch, where notifyError does nothing,
                // so the result is dropped without error.
                if (response.isSuccessful() && response.body() != null && callback != null) {
                    handleResponse(response, callback);
                } else {
                    notifyError(callback);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Transport failures such as no connection, a timeout or a body Gson cannot
                // convert are logged with the URL before onError is called.
                Log.d(TAG, "path--" + url + "--" + "onFailure--" + t.getMessage());
                notifyError(callback);
            }
        });
    }

    public static void postJsonBody(String url, String bodyStr, ResultCallback callback) {
        ApiService apiService = RetrofitProvider.getApiService();
        RequestBody body = toJsonBody(bodyStr);

        apiService.postJson(url, body).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful() && response.body() != null && callback != null) {
                    handleResponse(response, callback);
                } else {
                    notifyError(callback);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Log.d(TAG, "path--" + url + "--" + "onFailure--" + t.getMessage());
                notifyError(callback);
            }
        });
    }

    /**
     * Same flow as postJsonBody.
     */
    public static void postJsonForResult(String url, String bodyStr, ResultCallback<ApiResponse> callback) {
        ApiService apiService = RetrofitProvider.getApiService();
        RequestBody body = toJsonBody(bodyStr);

        apiService.postJsonRaw(url, body).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful() && response.body() != null && callback != null) {
                    handleTypedResponse(response, callback);
                } else {
                    notifyError(callback);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Log.d(TAG, "path--" + url + "--" + "onFailure--" + t.getMessage());
                notifyError(callback);
            }
        });
    }

    /**
     * Sends params as text form fields plus, when filePath names an existing file, that file under
     * fileKey; a missing file is skipped and the form is still sent. Unlike the other calls,
     * failures here are not logged.
     */
    public static void uploadFile(String url, String fileKey, HashMap<String, String> params,
                                  String filePath, ResultCallback callback) {
        RequestBody body = buildMultipartBody(fileKey, params, filePath);
        ApiService apiService = RetrofitProvider.getApiService();

        apiService.postBody(url, body).enqueue(new Callback<ApiResponse>() {

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (callback != null) {
                        callback.onSuccess(response.body());
                    }
                } else {
                    notifyError(callback);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                notifyError(callback);
            }
        });
    }

    /**
     * Central null guard, so every error path can pass the caller's callback unchecked.
     */
    private static void notifyError(ResultCallback callback) {
        if (callback != null) {
            callback.onError();
        }
    }

    /**
     * Repeats the caller's status and body checks, so from the shown callers it always reaches
     * onSuccess.
     */
    private static void handleResponse(Response<ApiResponse> response, ResultCallback callback) {
        if (response.isSuccessful() && response.body() != null) {
            if (callback != null) {
                callback.onSuccess(response.body());
            }
        } else {
            notifyError(callback);
        }
    }

    private static void handleTypedResponse(Response<ApiResponse> response, ResultCallback<ApiResponse> callback) {
        if (response.isSuccessful() && response.body() != null) {
            if (callback != null) {
                callback.onSuccess(response.body());
            }
        } else {
            notifyError(callback);
        }
    }

    private static RequestBody toJsonBody(String bodyStr) {
        return RequestBody.create(jsonMediaType, bodyStr);
    }

    /**
     * Example: params {name=a} and an existing /x/log.txt yield two parts, a field name=a and a
     * file part named by fileKey with filename log.txt and type multipart/form-data.
     */
    private static RequestBody buildMultipartBody(String fileKey, HashMap<String, String> params, String filePath) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Each entry becomes one text part, in the map's iteration order.
        for (String key : params.keySet()) {
            builder.addFormDataPart(key, params.get(key));
        }

        if (filePath != null) {
            File logFile = new File(filePath);
            if (logFile.exists()) {
                builder.addFormDataPart(fileKey, logFile.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), logFile));
            }
        }
        return builder.build();
    }
}
