/*
 * Takes each line from the logging interceptor and discards it.
 */
package com.elsavia.basemodule.init;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        // 不输出网络日志
    }
}
