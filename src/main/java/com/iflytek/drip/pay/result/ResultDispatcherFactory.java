/*
 * Maps a channel name to a new result dispatcher, using the same four names that Charge accepts.
 */
package com.iflytek.drip.pay.result;

import com.iflytek.drip.pay.callback.PayResultCallback;

public class ResultDispatcherFactory {

    public static PayResultCallback create(String channel) {
        if ("alipay".equals(channel)) {
            return new AlipayResultDispatcher();
        } else if ("wxpay".equals(channel)) {
            return new WXPayResultDispatcher();
        } else if ("qpay".equals(channel)) {
            return new QQPayResultDispatcher();
        } else if ("unionpay".equals(channel)) {
            return new UnionPayResultDispatcher();
        }

        // Unknown names get null. AliPayChannel calls dispatch on the returned value directly.
        return null;
    }
}
