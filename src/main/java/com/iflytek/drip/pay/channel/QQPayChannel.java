/*
 * Starts a "qpay" payment. init copies prepay_id, nonce_str and pay_sign from the charge and keeps
 * the application context. pay builds a PayApi on the background thread from those values plus the
 * app id, callback scheme and bargainor id from the DripPay config, then hands it to QQApi. The
 * outcome comes back later through QQPayResultDispatcher, not through this class.
 */
package com.iflytek.drip.pay.channel;

import android.app.Activity;
import android.content.Context;

import com.iflytek.drip.DripPay;
import com.iflytek.drip.api.QQApi;
import com.iflytek.drip.pay.base.PayChannel;
import com.iflytek.drip.model.Charge;
import com.iflytek.drip.util.BackTaskRunner;
import com.iflytek.drip.util.DripLog;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

class QQPayChannel implements PayChannel {

    private Context context;
    private String nonceStr;
    private String prepayId;
    private String paySign;
    /**
     * Set equal to prepayId, so the pay token and the request's serial number are the same value.
     */
    private String serialNumber;

    @Override
    public void init(Activity activity, Charge charge) {
        prepayId = charge.getChannelResult().get("prepay_id");
        nonceStr = charge.getChannelResult().get("nonce_str");
        paySign = charge.getChannelResult().get("pay_sign");
        serialNumber = prepayId;
        // The application context lets the background task avoid holding on to the Activity.
        context = activity.getApplicationContext();
        DripLog.debug("QQPay", "init() prepayId = " + prepayId + ", nonceStr = " + nonceStr +
                ", paySign = " + paySign + ", serialNumber = " + serialNumber);
    }

    @Override
    public String getPayToken() {
        return serialNumber;
    }

    @Override
    public void pay() {
        DripLog.debug("QQPay", "pay()");
        // 在后台处理
        BackTaskRunner.getHandler().post(new Runnable() {
            @Override
            public void run() {
                DripLog.debug("QQPay", "pay() start QQPay");
                PayApi payApi = new PayApi();
                payApi.appId = DripPay.getConfig().getQqAppId();
                payApi.serialNumber = serialNumber;
                payApi.callbackScheme = DripPay.getConfig().getQqCallbackScheme();
                payApi.tokenId = prepayId;
                payApi.nonce = nonceStr;
                // The timestamp is generated at pay time in whole seconds. Example:
                // 1,700,000,000,123 ms becomes 1,700,000,000.
                payApi.timeStamp = System.currentTimeMillis() / 1000;
                payApi.bargainorId = DripPay.getConfig().getQqBargainerId();
                payApi.sig = paySign;
                payApi.sigType = "HMAC-SHA1";
                // If PayApi rejects its own parameters, the request is not sent and only a log
                // line is written.
                if (payApi.checkParams()) {
                    // 调起支付
                    QQApi.getApi(context).execApi(payApi);
                } else {
                    DripLog.debug("QQPay", "pay() pay params check failed");
                }
            }
        });
    }
}
