/*
 * Maps a Charge's channel string to a new PayChannel. Every call returns a fresh object, and that
 * object needs init before pay.
 */
package com.iflytek.drip.pay.channel;

import com.iflytek.drip.pay.base.PayChannel;
import com.iflytek.drip.model.Charge;

public class ChannelFactory {

    public static PayChannel createChannel(Charge charge) {
        // Also returns null for any channel other than the four names, so callers must check the
        // result.
        if (charge == null) {
            return null;
        }

        String channel = charge.getChannel();
        PayChannel payChannel = null;
        if ("alipay".equals(channel)) {
            payChannel = new AliPayChannel();
        } else if ("wxpay".equals(channel)) {
            payChannel = new WXPayChannel();
        } else if ("qpay".equals(channel)) {
            payChannel = new QQPayChannel();
        } else if ("unionpay".equals(channel)) {
            payChannel = new UnionPayChannel();
        }
        return payChannel;
    }
}
