/*
 * Checked exception carrying an error code (one of the constants below) and a small type chosen by
 * the caller. BaseRequest passes the code, the type and getErrorMsg to the listener's
 * onErrorResponse.
 */
package com.iflytek.crash.idata.crashupload.network.http;

import android.util.Log;

public class NetworkError extends Exception {
    // 参数错误
    public static final int BAD_REQUEST = 801701;
    public static final int NETWORK_EXCEPTION = 801702;
    public static final int HTTP_DATA_ERROR = 801703;
    public static final int HTTP_DATA_EMPTY = 801706;

    // 数据解析失败
    public static final int DATA_PARSE_ERROR = 801710;

    private int errorCode;
    private int errorType;

    public NetworkError(int errorCode, int errorType, String message) {
        super(message);
        this.errorCode = errorCode;
        this.errorType = errorType;
    }

    /**
     * Exception(Throwable) sets the message to the cause's toString(), or to null when the cause
     * is null.
     */
    public NetworkError(int errorCode, int errorType, Throwable e) {
        super(e);
        this.errorCode = errorCode;
        this.errorType = errorType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Any failure while formatting yields null, and a longer trace is cut to its first 500
     * characters.
     */
    private String getStackTraceString() {
        String stackTraceString = null;
        try {
            stackTraceString = Log.getStackTraceString(this);
        } catch (Throwable t) {
        }
        if (stackTraceString != null && stackTraceString.length() > 500) {
            stackTraceString = stackTraceString.substring(0, 500);
        }
        return stackTraceString;
    }

    public String getErrorMsg() {
        String errorMsg = getMessage();
        if (errorMsg == null) {
            errorMsg = getStackTraceString();
        } else if (errorMsg.contains("app.fqx")) {
            errorMsg = errorMsg + ":" + getStackTraceString();
        }
        return errorMsg;
    }

    public int getErrorType() {
        return errorType;
    }
}
