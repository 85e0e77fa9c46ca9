package com.iflytek.drip.pay.callback;

/**
 * Turns a channel's raw result into DripPay's success, cancel or fail for the payment with this
 * serial number.
 */
public interface PayResultCallback {
    void dispatch(String serialNumber, Object result);
}
