/*
 * Plain JUnit test of ResultCallback's Retrofit callback mapping. Failures turn into fixed error
 * codes by exception type, and responses go to onSuccess, or to onError when the body is missing.
 */
package com.elsavia.cloudmeetingsdk.http;

import static org.junit.Assert.assertEquals;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.junit.Test;

import retrofit2.Response;

public class ResultCallbackTest {
    /**
     * Hold the last onError code and the last onSuccess body.
     */
    private String code;
    private Object body;

    private final ResultCallback<Object> callback = new ResultCallback<Object>() {
        @Override
        public void onSuccess(Object response) {
            body = response;
        }

        @Override
        public void onError(String errorCode, String message) {
            code = errorCode;
        }
    };

    @Test
    public void networkFailuresMapToFixedCodes() {
        // The mapping is: SocketTimeoutException gives -1, ConnectException -2,
        // UnknownHostException -3, IllegalStateException -4, and any other exception -5.
        callback.onFailure(null, new SocketTimeoutException());
        assertEquals("-1", code);
        callback.onFailure(null, new ConnectException());
        assertEquals("-2", code);
        callback.onFailure(null, new UnknownHostException());
        assertEquals("-3", code);
        callback.onFailure(null, new IllegalStateException());
        assertEquals("-4", code);
        callback.onFailure(null, new RuntimeException("x"));
        assertEquals("-5", code);
    }

    @Test
    public void successWithoutBodyIsAnError() {
        // Response.success builds a 200 response. With a null body it is reported through onError
        // with code "200".
        callback.onResponse(null, Response.success(null));
        assertEquals("200", code);
        callback.onResponse(null, Response.success("ok"));
        assertEquals("ok", body);
    }
}
