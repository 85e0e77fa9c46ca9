package com.iflytek.drip;

import android.app.Activity;
import android.content.Context;

import com.iflytek.drip.callback.PayListener;
import com.iflytek.drip.entity.PayRequest;
import com.iflytek.drip.exception.ChargeException;
import com.iflytek.drip.exception.DripException;
import com.iflytek.drip.model.Charge;

/**
 * The payment entry the app calls (TjIntentService initialises it, the mall page pays through
 * it), over DripPay: the merchant id is WeChat Pay's partner id and the environment UnionPay's
 * mode ("01" test, "00" production).
 */
public class DripSdk {
    /**
     * DripPay keeps its listener weakly, so the one for the running payment is held here.
     */
    private static com.iflytek.drip.listener.PayListener current;

    public static void init(Context context, DripConfig config) throws DripException {
        PayConfig.Builder builder = new PayConfig.Builder();
        builder.setDebugMode(config.isDebugMode());
        builder.setWxAppId(config.getWxAppId());
        builder.setWxPartnerId(config.getMerchantId());
        builder.setUnionPayMode(config.getEnvironment());
        try {
            DripPay.initialize2(context, builder.build());
        } catch (ChargeException e) {
            throw new DripException(e.getMessage());
        }
    }

    public static void pay(Activity activity, final PayRequest request, final PayListener listener) throws DripException {
        current = new com.iflytek.drip.listener.PayListener() {
            @Override
            public void onPaySuccess(Charge charge) {
                listener.onSuccess(request);
            }

            @Override
            public void onPayCancel(Charge charge) {
                listener.onCancel(request);
            }

            @Override
            public void onPayError(Charge charge, String errMsg) {
                listener.onError(request, errMsg);
            }
        };
        try {
            DripPay.createPayment2(activity, request == null ? null : request.getCharge(), current);
        } catch (ChargeException e) {
            throw new DripException(e.getMessage());
        }
    }
}
