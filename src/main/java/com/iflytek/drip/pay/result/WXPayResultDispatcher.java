/*
 * Converts a PayResp into one DripPay callback chosen by its errCode, with errStr as the failure
 * message.
 */
package com.iflytek.drip.pay.result;

import com.iflytek.drip.DripPay;
import com.iflytek.drip.pay.callback.PayResultCallback;
import com.iflytek.drip.util.DripLog;
import com.tencent.mm.opensdk.modelpay.PayResp;

class WXPayResultDispatcher implements PayResultCallback {

    @Override
    public void dispatch(String serialNumber, Object result) {
        PayResp response = (PayResp)result;
        int errCode = response.errCode;
        String errStr = response.errStr;
        DripLog.debug("WXPayResultDispatcher", "dispatch() errCode = " + errCode + ", errStr = " + errStr);
        // Any code other than 0 and -2, such as -1, reports failure with errStr, which may be
        // null.
        if (errCode == 0) {//成功
            DripPay.dispatchSuccess(serialNumber);
        } else if (errCode == -2) {//用户取消
            DripPay.dispatchCancel(serialNumber);
        } else {
            DripPay.dispatchFail(serialNumber, errStr);
        }
    }
}
