/*
 * Runs one payment order, passed as JSON in the launching intent, through either WeChat Pay or
 * Alipay, reports the outcome to a static PayCallback and then closes. onCreate parses the order
 * and branches on its channel. The WeChat branch sends a request and waits for a PayEvent from
 * EventBus. The Alipay branch runs the blocking SDK call on a worker thread and passes the result
 * map to the main-thread handler. Both result paths map status strings to onSuccess, onCancel,
 * onFailure or onError, and onDestroy unregisters from the bus and clears the callback.
 */
package com.elsavia.tjpay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import a8.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import y7.PayCallback;
import y7.PayConfig;
import y7.PayEvent;

import z7.AlipayResult;
import z7.PayOrder;

public class TjPayActivity extends Activity {

    /**
     * Lets the Alipay worker thread reach this instance's handler from inside its Runnable.
     */
    public static Handler getHandler(TjPayActivity context) {
        return context.handler;
    }

    /**
     * Shared by every instance and null-checked at each use, so a missing callback only skips the
     * notification; nothing in this class assigns it, and onDestroy resets it to null.
     */
    public static PayCallback callback;

    /**
     * Marks a message as an Alipay result posted from the worker thread; the handler ignores any
     * other what value.
     */
    public static final int ALIPAY_SDK_WHAT = 101011;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ALIPAY_SDK_WHAT:
                    @SuppressWarnings("unchecked")
                    AlipayResult alipayResult = new AlipayResult((Map<String, String>) msg.obj);
                    // parseResult must run before getResultStatus can read the status.
                    alipayResult.parseResult();
                    String resultMsg = alipayResult.getResultStatus();
                    // The statuses 9000, 6001 and 4000 each fire their callback and close; 8000
                    // fires nothing and leaves the activity open; any other status, including
                    // null, is reported through onError.
                    if (TextUtils.equals(resultMsg, "9000")) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        finish();
                    } else if (TextUtils.equals(resultMsg, "6001")) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                        finish();
                    } else if (TextUtils.equals(resultMsg, "4000")) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                        finish();
                    } else if (TextUtils.equals(resultMsg, "8000")) {

                    } else {
                        if (callback != null) {
                            callback.onError();
                        }
                        finish();
                    }
            }
        }
    };

    /**
     * 设置状态栏
     */
    public void setupStatusBar() {
        StatusBarUtils.setFitsSystemWindows(this, true);
        StatusBarUtils.setTranslucentStatus(this);
        boolean b = StatusBarUtils.setDarkStatusText(this, true);
        /*
         * 不支持深色状态栏文字时，使用半透明黑色背景
         */
        if (!b) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the screen without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();

        // Registration comes before the early-exit checks, so the unregister in onDestroy is
        // always matched.
        EventBus.getDefault().register(this);
        String payInfo = getIntent().getStringExtra("tj_payInfo");
        // A blank extra, or JSON that parses to null, closes the screen without notifying the
        // callback.
        if (TextUtils.isEmpty(payInfo)) {
            finish();
            return;
        }
        PayOrder order = JSON.parseObject(payInfo, PayOrder.class);
        if (order == null) {
            finish();
            return;
        }
        // Only the wxpay and alipay channels start a payment.
        if (order.getChannel().equals("wxpay")) {
            IWXAPI api = WXAPIFactory.createWXAPI(TjPayActivity.this, PayConfig.appId);
            // Without the WeChat app the request cannot be delivered, so onError fires at once and
            // the screen closes.
            if (!api.isWXAppInstalled()) {
                if (callback != null) {
                    callback.onError();
                }
                finish();
                return;
            }
            api.registerApp(PayConfig.appId);
            PayReq request = new PayReq();
            request.appId = PayConfig.appId;
            request.partnerId = PayConfig.partnerId;
            request.prepayId = order.getChannel_result().getPrepay_id();
            request.packageValue = "Sign=WXPay";
            request.nonceStr = order.getChannel_result().getNonce_str();
            request.timeStamp = order.getChannel_result().getTimestamp();
            request.sign = order.getChannel_result().getPay_sign();
            // No result is read here; the activity stays open until a PayEvent reaches onEvent.
            api.sendReq(request);
        } else if (order.getChannel().equals("alipay")) {
            Runnable alipayRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(TjPayActivity.this);
                    // payV2 blocks until Alipay returns, which is why it runs on its own thread
                    // instead of the main thread.
                    Map<String, String> result = alipay.payV2(order.getChannel_result().getPay_sign(),
                            true);
                    Message msg = new Message();
                    msg.what = ALIPAY_SDK_WHAT;
                    msg.obj = result;
                    getHandler(TjPayActivity.this).sendMessage(msg);
                }
            };
            Thread alipayThread = new Thread(alipayRunnable);
            alipayThread.start();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clearing the static field stops a later payment from reusing this screen's callback.
        callback = null;
    }


    /**
     * EventBus delivers this on the main thread; a null event is ignored and leaves the activity
     * open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayEvent event) {
        if (event != null) {
            String result = event.getResult();
            // "1" maps to success, "-1" to failure and "0" to cancel; anything else, including
            // null, maps to an error, and the screen closes in every case.
            if ("1".equals(result)) {
                if (callback != null) {
                    callback.onSuccess();
                }
            } else if ("-1".equals(result)) {
                if (callback != null) {
                    callback.onFailure();
                }
            } else if ("0".equals(result)) {
                if (callback != null) {
                    callback.onCancel();
                }
            } else {
                if (callback != null) {
                    callback.onError();
                }
            }
            finish();
        }
    }

}
