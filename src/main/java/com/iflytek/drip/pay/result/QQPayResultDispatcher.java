/*
 * Converts a PayResponse into one DripPay callback chosen by its retCode, with retMsg as the
 * failure message.
 */
package com.iflytek.drip.pay.result;

import com.iflytek.drip.DripPay;
import com.iflytek.drip.pay.callback.PayResultCallback;
import com.iflytek.drip.util.DripLog;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

class QQPayResultDispatcher implements PayResultCallback {

    @Override
    public void dispatch(String serialNumber, Object result) {
        // Throws ClassCastException if the result is anything other than a PayResponse.
        PayResponse response = (PayResponse)result;
        int retCode = response.retCode;
        String retMsg = response.retMsg;
        DripLog.debug("QQPayResultDispatcher", "dispatch() retCode = " + retCode + ", retMsg = " + retMsg);
        // 0 reports success and -1 reports cancel. Any other code, such as 5, leads to
        // dispatchFail(serialNumber, retMsg).
        if (retCode == 0) {
            DripPay.dispatchSuccess(serialNumber);
        } else if (retCode == -1) {
            DripPay.dispatchCancel(serialNumber);
        } else {
            DripPay.dispatchFail(serialNumber, retMsg);
        }
    }
}
