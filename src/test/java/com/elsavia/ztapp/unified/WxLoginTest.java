/*
 * Follows a WeChat login for an account with no bound phone through the app's screens. The test
 * builds the auth response bundle itself and delivers it with MMessageActV2.send. It then checks
 * each hop. WXEntryActivity forwards to WXLoginEntryActivity, which asks the backend and forwards
 * to WxBindActivity with a user mark. There an SMS code binds a phone and completes the login
 * callback.
 */
package com.elsavia.ztapp.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;

import com.elsavia.basemodule.util.LoginManager;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.tjcloudmeeting.wxapi.WXEntryActivity;
import com.elsavia.tjcloudmeeting.wxapi.WXLoginEntryActivity;
import com.elsavia.ztapp.unified.common.config.UnifiedComponent;
import com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew;
import com.elsavia.ztapp.unified.ui.bindwx.WxBindActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.function.BooleanSupplier;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class WxLoginTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    /**
     * Up to 100 polls at 50 ms with the main looper idled each time; the last assert fails the
     * test on timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** WeChat answers the auth request at the app's WXEntryActivity; an unbound account is bound by SMS code. */
    @Test
    public void wechatAuthOfAnUnboundAccountBindsByCodeAndLogsIn() throws Exception {
        UserSession.getInstance().saveLoginInfo("", "", "", "");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] loggedIn = {false};
        new LoginManager().login(new WeakReference<>(host), () -> loggedIn[0] = true);
        // The login page's intent is taken off the queue and dropped; the page itself is not
        // built.
        shadowOf(host).getNextStartedActivity(); // the unified login page, where WeChat login is chosen
        // The test raises the in-progress flag itself instead of tapping the WeChat option on the
        // login page.
        UnifiedComponent.getInstance().setWechatLoginInProgress(true);

        // the response intent as WeChat sends it
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        // This code comes back later as the user mark "wx-wxcode1".
        resp.code = "wxcode1";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        // The response is serialized into the bundle that is sent to the app.
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // send starts an activity in the app, and the shadow application records the intent read
        // on the next line.
        MMessageActV2.send(app, args);
        Intent callback = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), callback.getComponent().getClassName());

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, callback).setup().get();
        // The entry screen forwards the auth result to the login entry screen and finishes.
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(WXLoginEntryActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(entry.isFinishing());

        WXLoginEntryActivity login = Robolectric.buildActivity(WXLoginEntryActivity.class, next).setup().get();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line still returns it once the backend has replied.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals(WxBindActivity.class.getName(), bind.getComponent().getClassName());
        // The mark is "wx-" followed by the auth code sent above.
        assertEquals("wx-wxcode1", bind.getStringExtra("wxUserMark"));
        assertTrue(login.isFinishing());

        WxBindActivity page = Robolectric.buildActivity(WxBindActivity.class, bind).setup().get();
        ((CustomEditTextNew) page.findViewById(R.id.container_phone)).setText("139 0000 0031");
        CustomEditTextNew code = page.findViewById(R.id.container_verify_code);
        // The bind page sends its code to the phone typed as "139 0000 0031", and the backend
        // records it under the digits only.
        code.findViewById(R.id.send_verify_code).performClick();
        await(() -> Backend.lastCode("13900000031") != null);
        code.setText(Backend.lastCode("13900000031"));
        ((CheckBox) page.findViewById(R.id.agree_privacy_checkbox)).setChecked(true);
        Thread.sleep(600); // the page ignores a second tap within 500 ms
        // Submitting binds the phone and finishes the login that LoginManager started.
        page.findViewById(R.id.login_btn).performClick();
        await(() -> loggedIn[0]);
        // The session now holds the bound phone number.
        assertEquals("13900000031", UserSession.getInstance().getUserPhone());
    }
}
