/*
 * Maps a string result of "success", "cancel" or "fail" to the matching DripPay callback. On
 * failure the word "fail" itself is passed as the message.
 */
package com.iflytek.drip.pay.result;

import com.iflytek.drip.DripPay;
import com.iflytek.drip.pay.callback.PayResultCallback;
import com.iflytek.drip.util.DripLog;

public class UnionPayResultDispatcher implements PayResultCallback {

    @Override
    public void dispatch(String serialNumber, Object result) {
        DripLog.debug("UNPayResultDispatcher", "dispatch: " + result);
        // A null result throws here. Any string other than the three words dispatches nothing.
        String str = (String)result;
        if (str.equals("success")) {
            DripPay.dispatchSuccess(serialNumber);
        } else if (str.equals("cancel")) {
            DripPay.dispatchCancel(serialNumber);
        } else if (str.equals("fail")) {
            DripPay.dispatchFail(serialNumber, str);
        }
    }
}
