/*
 * Forwards each HttpRequester call unchanged to a delegate chosen at runtime. Callers share one
 * instance, while the networking implementation, such as HttpProcessor, is plugged in through
 * setDelegate. setDelegate must run before the first request, because with a null delegate every
 * forwarding method throws NullPointerException.
 */
package com.elsavia.basemodule.request;

import com.elsavia.basemodule.base.BaseResponse2;

import java.io.File;
import java.util.Map;

/**
 * Describe：访问网络代理
 */

public class RequestProxy implements HttpRequester {
    private static volatile RequestProxy instance;
    /**
     * Static, so one setDelegate call redirects every later call made through the singleton.
     */
    private static HttpRequester delegate;

    /**
     * Takes the class lock on every call, not only the first, so all callers get the same
     * instance.
     */
    public static RequestProxy getInstance() {
        synchronized (RequestProxy.class) {
            if (null == instance) {
                instance = new RequestProxy();
            }
        }
        return instance;
    }

    private RequestProxy() {
    }

    /**
     * 设置代理
     */
    public static void setDelegate(HttpRequester delegate) {
        RequestProxy.delegate = delegate;
    }

    @Override
    public void post(String url, Map<String, Object> params, HttpCallback<BaseResponse2> callback) {
        delegate.post(url, params, callback);
    }

    @Override
    public void postWithService(String baseUrl, String url, Map<String, Object> requestParams, HttpCallback<BaseResponse2> callback) {
        delegate.postWithService( baseUrl,url, requestParams, callback);
    }

    @Override
    public void get(String url, Map<String, Object> params, HttpCallback<BaseResponse2> callback) {
        delegate.get(url, params, callback);
    }

    @Override
    public void getWithService(String baseUrl, String url, Map<String, Object> params, HttpCallback<BaseResponse2> callback) {
        delegate.getWithService(baseUrl, url, params, callback);
    }

    @Override
    public void put(String url, Map<String, Object> params, HttpCallback<BaseResponse2> callback) {
        delegate.put(url, params, callback);
    }

    @Override
    public void delete(String url, HttpCallback<BaseResponse2> callback) {
        delegate.delete(url, callback);
    }


    @Override
    public void upload(String url, File file, HttpCallback<BaseResponse2> callback) {
        delegate.upload(url, file, callback);
    }
}
