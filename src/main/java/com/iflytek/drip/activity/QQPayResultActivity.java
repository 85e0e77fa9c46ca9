/*
 * Receives the intent QQ Wallet sends back after a payment and hands it to the shared QQ API
 * object, which reports back through onOpenResponse. Pay responses go to the qpay result
 * dispatcher. The activity finishes right after each intent is handled.
 */
package com.iflytek.drip.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.drip.api.QQApi;
import com.iflytek.drip.pay.result.ResultDispatcherFactory;
import com.iflytek.drip.util.DripLog;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

/**
 * 负责处理QQ钱包的支付返回
 */
@SuppressWarnings("unused")
public class QQPayResultActivity extends Activity implements IOpenApiListener {
    private IOpenApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DripLog.debug("QQPayResultActivity", "onCreate()");
        // If the shared object is not built yet, this call builds it from this activity and the
        // stored qqAppId, so initialize2 must have run.
        api = QQApi.getApi(this);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DripLog.debug("QQPayResultActivity", "onNewIntent()");
        // setIntent makes later getIntent calls return this newer intent, and the api set in
        // onCreate is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onOpenResponse(BaseResponse response) {
        DripLog.debug("QQPayResultActivity", "onOpenResponse() response = " + response);
        // Only pay responses are forwarded, keyed by the serial number the payment was made with.
        if (response instanceof PayResponse) {
            ResultDispatcherFactory.create("qpay").dispatch(((PayResponse) response).serialNumber, response);
        }
    }
}
