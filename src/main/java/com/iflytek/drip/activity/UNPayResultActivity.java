/*
 * Starts a UnionPay payment for the transaction number and mode passed as intent extras, then
 * sends UnionPay's result string to the unionpay result dispatcher, keyed by that transaction
 * number.
 */
package com.iflytek.drip.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.drip.pay.result.ResultDispatcherFactory;
import com.iflytek.drip.util.BackTaskRunner;
import com.iflytek.drip.util.DripLog;
import com.unionpay.UPPayAssistEx;

public class UNPayResultActivity extends Activity {
    protected String transactionNumber;
    protected String payMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Both extras are kept in fields because onActivityResult needs the transaction number as
        // the dispatch key.
        transactionNumber = bundle.getString("tn");
        payMode = bundle.getString("payMode");
        BackTaskRunner.getHandler().post(new Runnable() {
            @Override
            public void run() {
                UPPayAssistEx.startPay(UNPayResultActivity.this, null, null, transactionNumber, payMode);
            }
        });
        DripLog.debug("TAG", "onCreate()");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without result data, nothing is dispatched and the activity is not finished here.
        if (data == null) {
            return;
        }
        DripLog.debug("TAG", "onActivityResult() ,resultCode = " + resultCode);
        String resultMsg = data.getExtras().getString("pay_result");
        ResultDispatcherFactory.create("unionpay").dispatch(transactionNumber, resultMsg);
        finish();
        DripLog.debug("UNPayResultActivity", "pay() UNPay result dispatched");
    }
}
