/*
 * Starts a "unionpay" payment by launching UNPayResultActivity with the charge's tn and the
 * configured pay mode. Unlike the other channels it posts no background work. It keeps the
 * Activity itself as its context, which startActivity in pay then uses.
 */
package com.iflytek.drip.pay.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.iflytek.drip.DripPay;
import com.iflytek.drip.activity.UNPayResultActivity;
import com.iflytek.drip.pay.base.PayChannel;
import com.iflytek.drip.model.Charge;

public class UnionPayChannel implements PayChannel {
    private Context context;
    private String tn;
    /**
     * init always replaces this default with the mode from the DripPay config.
     */
    private String payMode="00";

    @Override
    public void init(Activity activity, Charge charge) {
        this.context = activity;
        this.tn = charge.getChannelResult().get("tn");
        payMode = DripPay.getConfig().getUnionPayMode();
    }

    @Override
    public String getPayToken() {
        return tn;
    }

    @Override
    public void pay() {
        Intent intent = new Intent(context, UNPayResultActivity.class);
        // The launched activity receives the order number and mode under the keys "tn" and
        // "payMode".
        intent.putExtra("tn",tn);
        intent.putExtra("payMode",payMode);
        context.startActivity(intent);
    }

    @Override
    public String toString() {
        return "UNPay{" +
                "activity=" + context +
                ", tn='" + tn + '\'' +
                ", payMode=" + payMode +
                '}';
    }
}
