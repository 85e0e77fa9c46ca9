/*
 * Carries either response bytes or a NetworkError from BaseRequest to ExecutorDelivery.
 */
package com.iflytek.crash.idata.crashupload.network.http;

class Response {
    public byte[] result;
    public NetworkError errorInfo;

    private Response(byte[] result) {
        this.result = result;
    }

    private Response(NetworkError errorInfo) {
        this.result = null;
        this.errorInfo = errorInfo;
    }

    public static Response error(NetworkError errorInfo) {
        return new Response(errorInfo);
    }

    public static Response success(byte[] result) {
        return new Response(result);
    }

    /**
     * Decided only by errorInfo, so success(null) still counts as success.
     */
    public boolean isSuccess() {
        return errorInfo == null;
    }
}
