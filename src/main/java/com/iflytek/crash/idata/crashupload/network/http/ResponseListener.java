/*
 * Callbacks follow one request from its start through DNS, connect and send to the response bytes,
 * or to an error with code, type and message.
 */
package com.iflytek.crash.idata.crashupload.network.http;

/** The stages of one log request. */
public interface ResponseListener {
    void onRequestStart(BaseRequest request);

    void afterDns(BaseRequest request);

    void afterConnect(BaseRequest request);

    void onRequestEnd(BaseRequest request, String contentType);

    void onResponseStart(BaseRequest request);

    void onResponse(BaseRequest request, byte[] result);

    void onErrorResponse(BaseRequest request, int errorCode, int errorType, String errorMsg);
}
