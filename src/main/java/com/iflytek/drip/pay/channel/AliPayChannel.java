/*
 * Runs a payment on the "alipay" channel. init takes pay_sign from a validated Charge. pay hands
 * it to PayTask on the shared background thread, because payV2 blocks until the user finishes. The
 * result map is then posted to the main thread, where the "alipay" result dispatcher turns it into
 * success, cancel or fail. pay_sign also serves as the pay token and as the serial number given to
 * the dispatcher.
 */
package com.iflytek.drip.pay.channel;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.iflytek.drip.pay.base.PayChannel;
import com.iflytek.drip.model.Charge;
import com.iflytek.drip.pay.result.ResultDispatcherFactory;
import com.iflytek.drip.util.BackTaskRunner;
import com.iflytek.drip.util.DripLog;
import com.iflytek.drip.util.MainThreadRunner;

import java.util.Map;

class AliPayChannel implements PayChannel {

    /**
     * PayTask is built from this Activity.
     */
    private Activity activity;
    private String paySign;

    @Override
    public void init(Activity activity, Charge charge) {
        // init must run before pay. It relies on checkParams having confirmed that pay_sign is
        // present.
        paySign = charge.getChannelResult().get("pay_sign");
        this.activity = activity;
        DripLog.debug("AliPay", "init() paySign = " + paySign);
    }

    @Override
    public String getPayToken() {
        return paySign;
    }

    @Override
    public void pay() {
        //在后台处理
        BackTaskRunner.getHandler().post(new Runnable() {
            @Override
            public void run() {
                DripLog.debug("AliPay", "pay() start AliPay");
                PayTask alipay = new PayTask(activity);
                // Blocks the shared background thread until PayTask returns, so other posted tasks
                // wait behind it.
                final Map<String,String> result = alipay.payV2(paySign, true);
                DripLog.debug("AliPay", "pay() AliPay result = " + result);
                //回到主线程分发支付结果
                MainThreadRunner.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // paySign is passed as the serial number that DripPay reports back for
                        // this payment.
                        ResultDispatcherFactory.create("alipay").dispatch(paySign, result);
                        DripLog.debug("AliPay", "pay() AliPay result dispatched");
                    }
                });
            }
        });
    }

    @Override
    public String toString() {
        return "AliPay{" +
                "activity=" + activity +
                ", paySign='" + paySign + '\'' +
                '}';
    }
}
