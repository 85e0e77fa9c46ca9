/*
 * Receives the intent WeChat sends back and hands it to the shared WeChat API object, which calls
 * onReq or onResp. Only pay responses are forwarded, to the wxpay result dispatcher and keyed by
 * their prepayId. Requests are only logged and other responses are ignored. The activity finishes
 * right after each intent.
 */
package com.iflytek.drip.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.drip.api.WXApi;
import com.iflytek.drip.pay.result.ResultDispatcherFactory;
import com.iflytek.drip.util.DripLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

@SuppressWarnings("unused")
public class WXPayEntryBaseActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DripLog.debug("WXPayEntryBaseActivity", "onCreate()");
        // If this call first builds the shared object, the stored config must exist, because WXApi
        // reads its wxAppId then.
        api = WXApi.getApi(this);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DripLog.debug("WXPayEntryBaseActivity", "onNewIntent()");
        // setIntent keeps getIntent in step with the newest intent, and the api set in onCreate is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        DripLog.debug("WXPayEntryBaseActivity", "onReq() baseReq = " + baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        DripLog.debug("WXPayEntryBaseActivity", "onResp() baseResp = " + baseResp);
        if (baseResp instanceof PayResp) {
            PayResp payResp = (PayResp) baseResp;
            DripLog.debug("WXPayEntryBaseActivity", "onResp() payResp = " + payResp);
            ResultDispatcherFactory.create("wxpay").dispatch(payResp.prepayId, payResp);
            DripLog.debug("WXPayEntryBaseActivity", "onResp() payResp dispatched");
        }
    }
}
