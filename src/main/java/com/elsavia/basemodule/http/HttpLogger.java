/*
 * Receives OkHttp logging output and discards each message, so nothing is printed.
 */
package com.elsavia.basemodule.http;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Describe：日志
 */

public class HttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        // 不输出网络日志
    }
}
