/*
 * Checks that orders handed to the payment screens end unpaid when no payment app can complete
 * them. Each outcome callback appends one word to a shared StringBuilder. An empty builder
 * therefore means nothing has answered yet, and the final string names every outcome in order.
 * TjPayActivity reads its callback from a static field and its order JSON from the "tj_payInfo"
 * extra, while DripSdk.pay gets a PayListener passed to it directly.
 */
package com.elsavia.tjpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.iflytek.drip.DripPay;
import com.elsavia.tjcloudmeeting.TjIntentService;
import com.iflytek.drip.DripSdk;
import com.iflytek.drip.callback.PayListener;
import com.iflytek.drip.entity.PayRequest;
import com.iflytek.drip.exception.DripException;

import y7.PayCallback;

@RunWith(RobolectricTestRunner.class)
public class TjPayActivityTest {
    /**
     * JUnit builds a new instance for each test, so this starts empty; within a test it is cleared
     * with setLength(0) between orders.
     */
    private final StringBuilder outcome = new StringBuilder();

    /**
     * A second callback call would give, for example, "cancelledcancelled", so the equality
     * asserts also check that exactly one outcome fired.
     */
    private final PayCallback callback = new PayCallback() {
        public void onSuccess() { outcome.append("paid"); }
        public void onCancel() { outcome.append("cancelled"); }
        public void onFailure() { outcome.append("failed"); }
        public void onError() { outcome.append("error"); }
    };

    /** No payment app can pay here: Alipay answers cancelled, WeChat Pay is not installed. */
    @Test
    public void ordersStayUnpaid() throws Exception {
        // The screen reads the callback from a static field, so it is assigned before each start.
        TjPayActivity.callback = callback;
        TjPayActivity alipay = start("{\"channel\":\"alipay\",\"channel_result\":{\"pay_sign\":\"s\"}}");
        // Polls up to 300 times at 10 ms (about 3 s) and idles the main looper so posted results
        // run; it stops once any word is appended.
        for (int i = 0; i < 300 && outcome.length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("cancelled", outcome.toString());
        assertTrue(alipay.isFinishing());

        outcome.setLength(0);
        TjPayActivity.callback = callback;
        // No polling follows, so the "error" outcome for WeChat Pay must be reported during setup
        // itself.
        start("{\"channel\":\"wxpay\",\"channel_result\":{\"prepay_id\":\"p\",\"nonce_str\":\"n\",\"timestamp\":\"1\",\"pay_sign\":\"s\"}}");
        assertEquals("error", outcome.toString());
    }

    /** The mall's payments go through DripSdk over DripPay: Alipay answers cancelled, WeChat Pay is refused. */
    @Test
    public void dripPaymentsStayUnpaid() throws Exception {
        // Payment config is process-wide; the queued start-up service is run only when no config
        // exists yet.
        if (DripPay.getConfig() == null) {
            // payment is set up by the service MyApplication starts
            Robolectric.buildIntentService(TjIntentService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).handleIntent();
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayListener listener = new PayListener() {
            public void onSuccess(PayRequest r) { outcome.append("paid"); }
            public void onCancel(PayRequest r) { outcome.append("cancelled"); }
            public void onError(PayRequest r, String msg) { outcome.append("error"); }
        };
        // Here channel_result is a JSON string holding escaped JSON, unlike the nested object
        // TjPayActivity is given.
        DripSdk.pay(activity, PayRequest.parseCredential("{\"channel\":\"alipay\",\"channel_result\":\"{\\\"pay_sign\\\":\\\"s1\\\"}\"}"), listener);
        for (int i = 0; i < 300 && outcome.length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("cancelled", outcome.toString());
        try {
            // Expected to throw a DripException whose message contains "wechat" before fail is
            // reached.
            DripSdk.pay(activity, PayRequest.parseCredential("{\"channel\":\"wxpay\",\"channel_result\":\"{\\\"prepay_id\\\":\\\"p\\\",\\\"nonce_str\\\":\\\"n\\\",\\\"timestamp\\\":\\\"1\\\",\\\"pay_sign\\\":\\\"s2\\\"}\"}"), listener);
            fail("WeChat is not installed");
        } catch (DripException expected) {
            assertTrue(expected.getMessage().contains("wechat"));
        }
    }

    private TjPayActivity start(String order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TjPayActivity.class).putExtra("tj_payInfo", order);
        return Robolectric.buildActivity(TjPayActivity.class, intent).setup().get();
    }
}
