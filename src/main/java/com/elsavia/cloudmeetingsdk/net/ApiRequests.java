package com.elsavia.cloudmeetingsdk.net;

import android.util.Log;

import e.b_2;
import e.d_2;
import e.m;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ac;
import okhttp3.w;
import okhttp3.x;

/**
 * Asynchronous wrappers that report through ResultCallback and skip the callback when it is null.
 */
public class ApiRequests {

    private static final String TAG = "g";
    /**
     * One media type is shared by every JSON body.
     */
    private static w jsonMediaType = w.io("application/json;charset=utf-8");

    public static void requestGet(String url, Map params, ResultCallback callback) {
        ApiService apiService = RetrofitProvider.getApiService();
        apiService.getRequest(url, params).a(new d_2<HttpResponse>() {

            @Override
            public void a(b_2<HttpResponse> call, m<HttpResponse> response) {
                // A null callback takes the error branch, where notifyError then does nothing.
                if (response.isSuccessful() && response.SR() != null && callback != null) {
                    handleResponse(response, callback);
                } else {
                    notifyError(callback);
                }
            }

            @Override
            public void a(b_2<HttpResponse> call, Throwable t) {
                // Failures log the path and message; uploadFile's failure path does not log.
                Log.d(TAG, "path--" + url + "--" + "onFailure--" + t.getMessage());
                notifyError(callback);
            }
        });
    }

    public static void postJsonBody(String url, String bodyStr, ResultCallback callback) {
        ApiService apiService = RetrofitProvider.getApiService();
        ac body = toJsonBody(bodyStr);

        apiService.postJson(url, body).a(new d_2<HttpResponse>() {
            @Override
            public void a(b_2<HttpResponse> call, m<HttpResponse> response) {
                if (response.isSuccessful() && response.SR() != null && callback != null) {
                    handleResponse(response, callback);
                } else {
                    notifyError(callback);
                }
            }

            @Override
            public void a(b_2<HttpResponse> call, Throwable t) {
                Log.d(TAG, "path--" + url + "--" + "onFailure--" + t.getMessage());
                notifyError(callback);
            }
        });
    }

    /**
     * Same flow as postJsonBody, but typed to RawResponse.
     */
    public static void postJsonForResult(String url, String bodyStr, ResultCallback<RawResponse> callback) {
        ApiService apiService = RetrofitProvider.getApiService();
        ac body = toJsonBody(bodyStr);

        apiService.postJsonRaw(url, body).a(new d_2<RawResponse>() {
            @Override
            public void a(b_2<RawResponse> call, m<RawResponse> response) {
                if (response.isSuccessful() && response.SR() != null && callback != null) {
                    handleTypedResponse(response, callback);
                } else {
                    notifyError(callback);
                }
            }

            @Override
            public void a(b_2<RawResponse> call, Throwable t) {
                Log.d(TAG, "path--" + url + "--" + "onFailure--" + t.getMessage());
                notifyError(callback);
            }
        });
    }

    public static void uploadFile(String url, String fileKey, HashMap<String, String> params,
                                  String filePath, ResultCallback callback) {
        // The body is built before the service, so a missing file is simply left out of the
        // request.
        ac body = buildMultipartBody(fileKey, params, filePath);
        ApiService apiService = RetrofitProvider.getApiService();

        apiService.postBody(url, body).a(new d_2<HttpResponse>() {

            @Override
            public void a(b_2<HttpResponse> call, m<HttpResponse> response) {
                // Unlike the other calls, a successful body goes to the callback without
                // handleResponse.
                if (response.isSuccessful() && response.SR() != null) {
                    if (callback != null) {
                        callback.onSuccess(response.SR());
                    }
                } else {
                    notifyError(callback);
                }
            }

            @Override
            public void a(b_2<HttpResponse> call, Throwable t) {
                notifyError(callback);
            }
        });
    }

    private static void notifyError(ResultCallback callback) {
        if (callback != null) {
            callback.onError();
        }
    }

    private static void handleResponse(m<HttpResponse> response, ResultCallback callback) {
        if (response.isSuccessful() && response.SR() != null) {
            if (callback != null) {
                callback.onSuccess(response.SR());
            }
        } else {
            notifyError(callback);
        }
    }

    private static void handleTypedResponse(m<RawResponse> response, ResultCallback<RawResponse> callback) {
        if (response.isSuccessful() && response.SR() != null) {
            if (callback != null) {
                callback.onSuccess(response.SR());
            }
        } else {
            notifyError(callback);
        }
    }

    private static ac toJsonBody(String bodyStr) {
        return ac.a(jsonMediaType, bodyStr);
    }

    private static ac buildMultipartBody(String fileKey, HashMap<String, String> params, String filePath) {
        x.a_2 builder = new x.a_2().a(x.cih);
        // params must be non-null. Fields are added in HashMap key order, which is not fixed.
        for (String key : params.keySet()) {
            builder.az(key, params.get(key));
        }

        // A null path or a missing file sends only the text fields, with no error reported.
        if (filePath != null) {
            File logFile = new File(filePath);
            if (logFile.exists()) {
                // The part's file name is the file's base name, not its full path.
                builder.a(fileKey, logFile.getName(), ac.a(w.io("multipart/form-data"), logFile));
            }
        }
        return builder.QH();
    }
}
