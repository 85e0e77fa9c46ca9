/*
 * Drives the WeChat entry screens under Robolectric and checks what they hand on and when they
 * close. showReq wraps a string in a ShowMessageFromWX request, and the test passes it to
 * WXEntryActivity.onReq. A registered Home subscriber catches the sticky EventPayload that the
 * activity posts. Sticky events stay on the default EventBus between tests, so setUp clears them
 * before each test.
 */
package com.elsavia.tjcloudmeeting;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.elsavia.basemodule.c.EventPayload;
import com.elsavia.tjcloudmeeting.wxapi.WXEntryActivity;
import com.elsavia.tjcloudmeeting.wxapi.WXPayEntryActivity;
import com.iflytek.drip.DripPay;
import com.iflytek.drip.DripSdk;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Before
    public void setUp() {
        // Without this, a Home registered later would receive a payload left by an earlier test
        // and could pass for the wrong reason.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Stands where the home page subscribes, which takes the sticky event off the bus. */
    public static class Home {
        /**
         * Holds the last event delivered; it stays null until the bus delivers one.
         */
        EventPayload payload;

        /**
         * A sticky subscriber also gets the last posted EventPayload when it registers, not only
         * events posted afterwards.
         */
        @Subscribe(sticky = true)
        public void onEvent(EventPayload event) {
            payload = event;
        }
    }

    /** A mini-program card opened from WeChat hands its code and action to the home page. */
    @Test
    public void showMessageFromWeChatPostsCodeAndAction() {
        Home home = new Home();
        EventBus.getDefault().register(home);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // The code value is quoted here, so the expected "ab12cd" shows the quotes are dropped and
        // the action after & is split off as "join".
        activity.onReq(showReq("code=\"ab12cd\"&action=join"));
        EventPayload payload = home.payload;
        assertEquals("ab12cd", payload.code);
        assertEquals("join", payload.action);
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // A value with no key=value pairs is expected to become the whole code with a null action;
        // Home is still registered, so its payload is overwritten.
        activity.onReq(showReq("123456789012"));
        payload = home.payload;
        // Unregistering before the asserts keeps Home off the shared default bus even if an assert
        // fails.
        EventBus.getDefault().unregister(home);
        assertEquals("123456789012", payload.code);
        assertNull(payload.action);
    }

    /** A card that carries a code and no action hands the code on; the home page then joins. */
    @Test
    public void showMessageWithOnlyACodePostsTheCode() {
        Home home = new Home();
        EventBus.getDefault().register(home);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        activity.onReq(showReq("code=ab12cd"));
        EventBus.getDefault().unregister(home);
        assertEquals("ab12cd", home.payload.code);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anyResponseClosesTheScreen() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        // A cancel code is used to show that a response which is not a success still finishes the
        // screen.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        activity.onResp(resp);
        assertTrue(activity.isFinishing());
    }

    /** WeChat Pay's callback screen hands the result to DripPay and closes at once. */
    @Test
    public void payCallbackClosesAtOnce() throws Exception {
        // DripPay's config is process-wide; when it is absent, the service intent queued at
        // application start is taken from the shadow application and handled here.
        if (DripPay.getConfig() == null) {
            // payment is set up by the service MyApplication starts
            Robolectric.buildIntentService(TjIntentService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).handleIntent();
        }
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        // The screen is already finishing right after create, before any response reaches it.
        assertTrue(activity.isFinishing());
        PayResp resp = new PayResp();
        // No assertion follows, so this part passes as long as onResp does not throw for a prepay
        // id it does not know.
        resp.prepayId = "unknown";
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        activity.onResp(resp);
    }

    /**
     * messageExt of a fresh WXMediaMessage is the only field these tests set on the request.
     */
    private static ShowMessageFromWX.Req showReq(String ext) {
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        req.message.messageExt = ext;
        return req;
    }
}
