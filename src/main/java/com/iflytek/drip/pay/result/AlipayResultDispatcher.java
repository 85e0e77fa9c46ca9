/*
 * Turns the result map returned by PayTask.payV2 into one DripPay callback, chosen by its
 * resultStatus entry. memo serves as the failure message.
 */
package com.iflytek.drip.pay.result;

import com.iflytek.drip.DripPay;
import com.iflytek.drip.pay.callback.PayResultCallback;
import com.iflytek.drip.util.DripLog;

import java.util.Map;

class AlipayResultDispatcher implements PayResultCallback {

    @Override
    public void dispatch(String serialNumber, Object result) {
        // Unchecked cast. The result must be the Map<String, String> that AliPayChannel posts.
        Map<String, String> resultMap = (Map<String, String>)result;
        String resultStatus = resultMap.get("resultStatus");
        String resultContent = resultMap.get("result");
        String memo = resultMap.get("memo");
        DripLog.debug("AlipayResultDispatcher", "dispatch() resultStatus = " + resultStatus + ", memo = " + memo +
                ", result = " + resultContent);
        // "9000" reports success and "6001" reports cancel. Any other status, including a missing
        // one, reports failure. Example: "4000" leads to dispatchFail(serialNumber, memo).
        if ("9000".equals(resultStatus)) {
            DripPay.dispatchSuccess(serialNumber);
        } else if ("6001".equals(resultStatus)) {
            DripPay.dispatchCancel(serialNumber);
        } else {
            DripPay.dispatchFail(serialNumber, memo);
        }
    }
}
