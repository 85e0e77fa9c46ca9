package com.iflytek.drip.listener;

import com.iflytek.drip.model.Charge;

/**
 * The outcome of a DripPay payment, keyed back to its charge.
 */
public interface PayListener {
    void onPaySuccess(Charge charge);

    void onPayCancel(Charge charge);

    void onPayError(Charge charge, String errMsg);
}
