/*
 * Robolectric tests of the payment SDK as the app's start configures it. Before each test,
 * DripPay's static config is cleared and the service start queued on the application is run as
 * TjIntentService, so each test sees only the configuration that start builds. One test reads the
 * configured ids back through DripPay.getConfig(). The other pays through DripSdk.pay with a
 * UnionPay credential and builds the result activities from the launched intent or from a crafted
 * one. It then checks that the shared listener field holds the answer and that each screen is
 * finishing.
 */
package com.iflytek.drip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.elsavia.tjcloudmeeting.TjIntentService;
import com.iflytek.drip.activity.QQPayResultActivity;
import com.iflytek.drip.activity.UNPayResultActivity;
import com.iflytek.drip.callback.PayListener;
import com.iflytek.drip.entity.PayRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DripPayTest {
    /**
     * Holds the last listener outcome: "success", "cancel" or "error " followed by the message. It
     * stays null until a callback arrives, and the second test clears it by hand between its two
     * payments.
     */
    private String answer;
    private final PayListener listener = new PayListener() {
        @Override
        public void onSuccess(PayRequest payRequest) {
            answer = "success";
        }

        @Override
        public void onCancel(PayRequest payRequest) {
            answer = "cancel";
        }

        @Override
        public void onError(PayRequest payRequest, String msg) {
            answer = "error " + msg;
        }
    };

    /** The start's TjIntentService (action init_application_sdk, started by MyApplication) sets payment up: WeChat ids, merchant, test environment. */
    @Before
    public void initFromStart() throws Exception {
        // each test is a new process for the SDK (Robolectric keeps static state between tests)
        Field config = DripPay.class.getDeclaredField("config");
        // The field is private and static, so access must be opened and the target passed to set
        // is null. Clearing it means getConfig can only return what this test's handleIntent
        // builds.
        config.setAccessible(true);
        config.set(null, null);
        // Takes the start intent already recorded on the application instead of building one, so
        // the test runs the same action and extras the app sent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // handleIntent runs onHandleIntent on the test thread, so the configuration is in place
        // before the test body starts.
        Robolectric.buildIntentService(TjIntentService.class, intent).handleIntent();
    }

    @Test
    public void initConfiguresPayment() {
        assertEquals("YOUR_WECHAT_APP_ID", DripPay.getConfig().getWxAppId());
        assertEquals("YOUR_MERCHANT_ID", DripPay.getConfig().getWxPartnerId());
        assertEquals("01", DripPay.getConfig().getUnionPayMode());
    }

    /** UnionPay's and QQ Wallet's result screens hand the answer they get to the pending payment's listener and close. */
    @Test
    public void resultScreensHandTheAnswerOn() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // channel_result is itself a JSON string holding the transaction number, hence the doubly
        // escaped quotes. pay is expected to start an activity from page, which the next line
        // takes.
        DripSdk.pay(page, PayRequest.parseCredential("{\"channel\":\"unionpay\",\"channel_result\":\"{\\\"tn\\\":\\\"tn-1\\\"}\"}"), listener);
        Intent started = shadowOf(page).getNextStartedActivity();
        UNPayResultActivity union = Robolectric.buildActivity(UNPayResultActivity.class, started).setup().get();
        for (int i = 0; i < 300 && answer == null; i++) { // the UnionPay plugin answers from its own thread
            Thread.sleep(10);
            // idle runs the callbacks posted to the main looper. The loop stops after 300 rounds
            // of 10 ms, about 3 s, and then answer stays null so the assert fails.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("cancel", answer);
        assertTrue(union.isFinishing());
        // Cleared so the QQ Wallet check below cannot pass on the UnionPay answer.
        answer = null;

        DripSdk.pay(page, PayRequest.parseCredential("{\"channel\":\"unionpay\",\"channel_result\":\"{\\\"tn\\\":\\\"sn-2\\\"}\"}"), listener);
        // The serialNumber equals the tn of the payment just started. retCode -1 is the answer
        // this test expects to be reported as cancel.
        Intent qqAnswer = new Intent(Intent.ACTION_VIEW, Uri.parse("qwallet-app://pay?retCode=-1&retMsg=cancelled&serialNumber=sn-2"));
        // Only create() is run, so the answer must be handed on and the screen closed during
        // onCreate.
        QQPayResultActivity qq = Robolectric.buildActivity(QQPayResultActivity.class, qqAnswer).create().get();
        assertEquals("cancel", answer);
        assertTrue(qq.isFinishing());
    }
}
