package com.elsavia.basemodule.request;

import com.elsavia.basemodule.base.BaseResponse2;

import java.io.File;
import java.util.Map;

/**
 * Describe：网络请求接口，RequestProxy需要实现代理的成员方法
 */

public interface HttpRequester {

    /**
     * 发起POST请求
     *
     * @param url      请求地址
     * @param params   请求参数
     * @param callback 请求回调
     */
    void post(String url, Map<String, Object> params, HttpCallback<BaseResponse2> callback);

    /**
     * 调用带服务的接口
     */
    void postWithService(String baseUrl, String url, Map<String, Object> params, HttpCallback<BaseResponse2> callback);

    /**
     * 发起GET请求
     *
     * @param url      请求地址
     * @param params   请求参数
     * @param callback 请求回调
     */
    void get(String url, Map<String, Object> params, HttpCallback<BaseResponse2> callback);

    /**
     * Issues a GET against the given baseUrl instead of the default host, with url resolved
     * relative to it. The result arrives through callback as onSuccess or onError, the same as for
     * the other methods.
     */
    void getWithService(String baseUrl, String url, Map<String, Object> params, HttpCallback<BaseResponse2> callback);

    /**
     * 发起PUT请求
     *
     * @param url      请求地址
     * @param params   请求参数
     * @param callback 请求回调
     */
    void put(String url, Map<String, Object> params, HttpCallback<BaseResponse2> callback);

    /**
     * 发起Delete请求
     *
     * @param url      请求地址
     * @param callback 请求回调
     */
    void delete(String url, HttpCallback<BaseResponse2> callback);


    /**
     * 文件上传
     *
     * @param url      请求地址
     * @param file     上传的文件
     * @param callback 请求回调
     */
    void upload(String url, File file, HttpCallback<BaseResponse2> callback);

}
