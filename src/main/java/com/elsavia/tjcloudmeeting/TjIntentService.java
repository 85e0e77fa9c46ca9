/*
 * Runs deferred startup work on the IntentService worker thread. startWithAction builds an intent
 * carrying an action string, and onHandleIntent dispatches on that action to set up the Drip
 * payment SDK.
 */
package com.elsavia.tjcloudmeeting;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.elsavia.basemodule.log.Logger;
import com.iflytek.drip.DripConfig;
import com.iflytek.drip.DripSdk;
import com.iflytek.drip.exception.DripException;

/**
 * 主线程启动的IntentService.因此,禁止在此类中初始化或操作UI.
 */
public class TjIntentService extends IntentService {
    public TjIntentService() {
        super("TjIntentService");
    }

    public static void startWithAction(String action) {
        Intent intent = new Intent(MyApplication.getInstance(), TjIntentService.class);
        intent.setAction(action);
        // A failure to start the service is caught and only logged, so app startup continues
        // without this initialization.
        try {
            MyApplication.getInstance().startService(intent);
        } catch (Exception e) {
            Logger.error("ry-TjIntentService", "应用程序已启动，但启动后由于未知原因在非常短的时间内导致程序崩溃。具体错误信息请往上看。");
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Any action other than init_application_sdk is logged and ignored.
        if ("init_application_sdk".equals(intent.getAction())) {
            startInitialization();
        } else {
            Logger.error("TjIntentService", "Did not match the correct action！");
        }
    }

    private void startInitialization() {
        initDripPay();
    }

    private void initDripPay() {
        try {
            DripConfig.DripConfigBuilder clientConfig = new DripConfig.DripConfigBuilder();
            clientConfig.setDebugMode(true);

            //获取到微信开放平台申请到的AppID
            clientConfig.setWxAppId("YOUR_WECHAT_APP_ID");
            clientConfig.setMerchantId("YOUR_MERCHANT_ID");

            // Both tests compare two fixed literals that differ, so the condition is always true
            // and the "01" environment branch is the one taken.
            if (!"product".equals("release")
                    && !"product_log".equals("release")) {
                //测试环境
                clientConfig.setEnvironment("01");
            } else {
                clientConfig.setEnvironment("00");
            }
            Logger.error("SDK init info ", "DripPay 初始化");
            DripSdk.init(this, clientConfig.build());
        } catch (DripException e) {
            e.printStackTrace();
        }
    }
}
