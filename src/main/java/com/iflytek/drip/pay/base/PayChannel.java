package com.iflytek.drip.pay.base;

import android.app.Activity;

import com.iflytek.drip.model.Charge;

/**
 * One payment channel (alipay, wxpay, qpay, unionpay): takes the charge, names the token its
 * result will be dispatched under, and starts the payment.
 */
public interface PayChannel {
    void init(Activity activity, Charge charge);

    String getPayToken();

    void pay();
}
