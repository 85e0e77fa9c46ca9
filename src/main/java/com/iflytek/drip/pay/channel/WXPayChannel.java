/*
 * Starts a "wxpay" payment. init copies prepay_id, nonce_str, timestamp and pay_sign out of the
 * validated channel result. pay fills a PayReq on the background thread with those values plus the
 * app id and partner id from the DripPay config, then sends it through WXApi. The outcome arrives
 * later through WXPayResultDispatcher. prepay_id serves as the pay token.
 */
package com.iflytek.drip.pay.channel;

import android.app.Activity;
import android.content.Context;

import com.iflytek.drip.DripPay;
import com.iflytek.drip.api.WXApi;
import com.iflytek.drip.pay.base.PayChannel;
import com.iflytek.drip.model.Charge;
import com.iflytek.drip.util.BackTaskRunner;
import com.iflytek.drip.util.DripLog;
import com.tencent.mm.opensdk.modelpay.PayReq;

class WXPayChannel implements PayChannel {

    private Context context;
    private String prepayId;
    private String nonceStr;
    /**
     * Taken from the charge as a string, while QQPayChannel generates its own timestamp at pay
     * time.
     */
    private String timestamp;
    private String paySign;

    @Override
    public void init(Activity activity, Charge charge) {
        prepayId = charge.getChannelResult().get("prepay_id");
        nonceStr = charge.getChannelResult().get("nonce_str");
        timestamp = charge.getChannelResult().get("timestamp");
        paySign = charge.getChannelResult().get("pay_sign");
        // The application context keeps the posted task from holding on to the Activity.
        context = activity.getApplicationContext();
        DripLog.debug("WXPay", "init() prepayId = " + prepayId + ", nonceStr = " + nonceStr +
                ", timestamp = " + timestamp + ", paySign = " + paySign);
    }

    @Override
    public String getPayToken() {
        return prepayId;
    }

    @Override
    public void pay() {
        // 在后台处理
        BackTaskRunner.getHandler().post(new Runnable() {
            @Override
            public void run() {
                DripLog.debug("WXPay", "pay() start WXPay");
                PayReq request = new PayReq();
                request.appId = DripPay.getConfig().getWxAppId();
                request.partnerId = DripPay.getConfig().getWxPartnerId();
                request.prepayId = prepayId;
                request.nonceStr = nonceStr;
                // sign and timeStamp are passed through exactly as they were received in
                // channel_result.
                request.sign = paySign;
                request.timeStamp = timestamp;
                request.packageValue = "Sign=WXPay";
                WXApi.getApi(context).sendReq(request);
            }
        });
    }

    @Override
    public String toString() {
        return "WXPay{" +
                "context=" + context +
                ", prepayId='" + prepayId + '\'' +
                ", nonceStr='" + nonceStr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", paySign='" + paySign + '\'' +
                '}';
    }
}
