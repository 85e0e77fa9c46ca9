package com.elsavia.basemodule.init;

/**
 * Discards every message, so network logging produces no output whatever level is set.
 */
public class HttpLogger implements okhttp3.a.a_2.b_2 {
    @Override
    public void log(String message) {
        // 不输出网络日志
    }
}
