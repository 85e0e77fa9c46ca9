/*
 * Gives callers one RequestProxy instance that forwards each RequestApi call unchanged to a
 * delegate installed through setDelegate, such as an OkHttpProcessor. The delegate is a static
 * field shared by all callers, so setDelegate must run before the first request; until then every
 * forwarding method throws NullPointerException.
 */
package com.elsavia.basemodule.net;

import com.elsavia.basemodule.base.BaseResponse2;

import java.io.File;
import java.util.Map;

public class RequestProxy implements RequestApi {

    private static volatile RequestProxy instance;
    private static RequestApi delegate;

    public static RequestProxy getInstance() {
        // Locks on every call, not only the first; the volatile field makes the created instance
        // visible to other threads.
        synchronized (RequestProxy.class) {
            if (instance == null) {
                instance = new RequestProxy();
            }
        }
        return instance;
    }

    private RequestProxy() {
    }


    /**
     * A later call replaces the delegate for all callers, including requests made afterwards
     * through existing references.
     */
    public static void setDelegate(RequestApi requestApi) {
        delegate = requestApi;
    }

    @Override
    public void post(String url,  Map<String, Object> params, ResponseCallback<BaseResponse2> callback) {
        delegate.post(url, params, callback);
    }

    @Override
    public void postWithBaseUrl(String baseUrl, String url, Map<String, Object> params, ResponseCallback<BaseResponse2> callback) {
        delegate.postWithBaseUrl(baseUrl, url, params, callback);
    }

    @Override
    public void getWithParams(String url, Map<String, Object> params, ResponseCallback<BaseResponse2> callback) {
        delegate.getWithParams(url, params, callback);
    }

    @Override
    public void put(String url, Map<String, Object> params, ResponseCallback<BaseResponse2> callback) {
        delegate.put(url, params, callback);
    }

    @Override
    public void get(String url, ResponseCallback<BaseResponse2> callback) {
        delegate.get(url, callback);
    }

    @Override
    public void upload(String url, File file, ResponseCallback<BaseResponse2> callback) {
        delegate.upload(url, file, callback);
    }
}
