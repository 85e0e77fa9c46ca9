/*
 * Runs the camera scanner limited to QR formats, with beep and vibration on a hit, and routes each
 * decoded text by its content. Text containing "share" opens the share web page. Anything else
 * goes to the QR login page as the "intentQrResult" extra, which that page's injection reads. The
 * scanner finishes itself after either route.
 */
package com.elsavia.personalmodule.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elsavia.personalmodule.R;
import com.elsavia.personalmodule.thirdparty.zxing.CaptureActivity;
import com.elsavia.personalmodule.thirdparty.zxing.ScanConfig;

/**
 * 扫码页面
 * 含share的二维码打开分享网页，其余进入扫码登录
 */
@Route(path = "/personal/qrcode_scan/activity")
public class QrScanActivity extends CaptureActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCaptureManager()
                .decodeFormats(ScanConfig.QR_CODE_FORMATS)
                .playBeep(true)
                .vibrate(true)
        ;
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_scan;
    }

    @Override
    public boolean handleScanResult(String result) {
        Log.d("QrScanActivity", "result--"+result);

        //含share的二维码为分享链接
        if (result.contains("share")) {
            // Any occurrence of "share" anywhere in the text counts, not just in a particular part
            // of a URL.
            openShareWebView(result);
        }else {
            // The extra key must match the one QrLoginActivity's injection reads, or the login
            // page sees a null code.
            ARouter.getInstance().build("/personal/qrcode_scan/login/activity")
                    .withString("intentQrResult", result)
                    .navigation(this);
        }
        finish();
        return true;
    }

    private void openShareWebView(String shareurl) {
        // Passes the scanned URL as both shareurl and content, with fromScanUrl set to true.
        ARouter.getInstance().build("/meeting_record/web/activity")
                .withString("intent_type_webview_type", "intent_type_scan_share_webview")
                .withString("shareurl", shareurl)
                .withBoolean("fromScanUrl", true)
                .withString("content", shareurl)
                .navigation();
    }
}
