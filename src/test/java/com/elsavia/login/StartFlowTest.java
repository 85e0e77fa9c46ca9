/*
 * Drives the start screens and the login jobs in Robolectric against a local backend that the
 * tests also call directly over HTTP. Each test builds its screens with Robolectric, taps views
 * and then polls with await, which both sleeps and moves the main looper clock, because the
 * replies arrive off the main thread. The helpers smsSession and setPassword prepare accounts by
 * posting straight to the backend, and the SMS codes and captcha answers are read back from
 * Backend. The shared state that carries over between tests (the saved login info, the network and
 * the service binding) is set in setUp, and the paused choreographer is released in tearDown.
 */
package com.elsavia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.elsavia.basemodule.util.LoginManager;
import com.elsavia.basemodule.util.MmkvStore;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.login.activity.ForgetPasswordActivity;
import com.elsavia.login.activity.LoginActivity;
import com.elsavia.login.activity.ProtocolWebActivity;
import com.elsavia.login.activity.WelcomeActivity;
import com.elsavia.login.activity.WelcomeGuideActivity;
import com.elsavia.login.fragment.PassWordFragment;
import com.elsavia.login.fragment.VerificationLoginFragment;
import com.elsavia.login.viewmodel.PassWordViewModel;
import com.elsavia.tjcloudmeeting.LauncherActivity;
import com.elsavia.tjcloudmeeting.StartApp;
import com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew;
import com.elsavia.ztapp.unified.common.utils.crypto.CryptoUtils;
import com.elsavia.ztapp.unified.ui.login.NormalLoginNewActivity;
import com.iflytek.crash.idata.crashupload.control.LogService;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.time.Duration;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** The start: welcome -> first-open guide with consent -> login screen, and the login jobs on it. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * Set in setUp for every test; used for shadow lookups and for building intents.
     */
    private Application app;

    /** The backend stand-in runs before the app starts: MyApplication reads backend.url. */
    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Overwrites whatever login info an earlier test saved, so that each test starts from the
        // same stored session.
        UserSession.getInstance().saveLoginInfo("", "", "", "");
        // as on a device, the analytics SDK that LoginConfig.init starts gets its log service's binder
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LogService.class),
                Robolectric.setupService(LogService.class).onBind(new Intent(app, LogService.class)));
        // a connected Wi-Fi, as the session headers name the network type
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Makes up to 100 rounds; each sleeps 50 ms and then advances the looper 50 ms, about five
     * seconds of both real and looper time. If the condition still fails, the assertion message
     * carries the latest toast, which is usually the screen's own error.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("last toast: " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    /** Runs the frames that bind a new screen's views (bindings execute on the next frame). */
    private static void settle() {
        // Only advances the main looper by 200 ms; it waits for nothing in particular.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Builds LoginActivity and checks that its first start is the unified login activity. That
     * activity is not run here, and the login form tested is the one inside LoginActivity.
     */
    private LoginActivity openLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent unified = shadowOf(login).getNextStartedActivity();
        assertEquals(NormalLoginNewActivity.class.getName(), unified.getComponent().getClassName());
        settle();
        return login;
    }

    @After
    public void tearDown() {
        // The first-open test pauses the choreographer, and resetting it here keeps the next test
        // from starting with frames held.
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void firstOpenGoesFromWelcomeThroughTheGuideToLogin() {
        // consent starts the analytics SDK, whose frame watcher re-posts every frame: frames then
        // come only as the clock moves
        ShadowChoreographer.setPaused(true);
        // Shown screens come back in order: index 1 must be the welcome screen, which has
        // finished, and index 2 the guide.
        List<Activity> shown = StartApp.follow(new Intent(app, LauncherActivity.class), 3);
        assertEquals(WelcomeActivity.class, shown.get(1).getClass());
        assertTrue(shown.get(1).isFinishing());
        WelcomeGuideActivity guide = (WelcomeGuideActivity) shown.get(2);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // Agreeing must close the consent dialog before the guide pages are used.
        consent.findViewById(com.elsavia.basemodule.R.id.bt_agree).performClick();
        assertFalse(consent.isShowing());

        ((ViewPager) guide.findViewById(R.id.welcome_view_page)).setCurrentItem(2);
        View start = guide.findViewById(R.id.welcome_btn_start);
        // The start button is checked on the third page, index 2, after the pager has been moved
        // there directly.
        assertEquals(View.VISIBLE, start.getVisibility());
        // Reading with true as the default means the assertion fails if the flag was never
        // written, not only if it is still true.
        assertFalse(MmkvStore.getBoolean("FIRST_OPEN", true));
        start.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Not logged in: the login screen opens the unified login on top and shows its SMS form.
        LoginActivity login = openLogin();
        // Not logged in, the form container first holds the SMS fragment, and the password link
        // swaps it after a settle.
        assertTrue(fragment(login) instanceof VerificationLoginFragment);
        login.findViewById(R.id.password_login_tv).performClick();
        settle();
        assertTrue(fragment(login) instanceof PassWordFragment);
    }

    @Test
    public void smsLoginWithTheCodeLogsIn() throws Exception {
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.verification_phone_edit)).setText("13900000031");
        login.findViewById(R.id.get_verification).performClick();
        // A code is known to Backend only once the send request reached it, so this waits for the
        // network round trip.
        await(() -> Backend.lastCode("13900000031") != null);
        assertEquals(View.VISIBLE, login.findViewById(R.id.code_time).getVisibility());

        ((EditText) login.findViewById(R.id.verification_code_edit)).setText(Backend.lastCode("13900000031"));
        // The agreement row must be ticked or the login button does not proceed.
        login.findViewById(R.id.ll_agreement_check).performClick();
        Thread.sleep(1100); // the form drops a second tap within 1 s
        login.findViewById(R.id.btn_login).performClick();
        await(() -> UserSession.getInstance().isLoggedIn());
        assertEquals("13900000031", UserSession.getInstance().getUserPhone());
    }

    @Test
    public void aSpaceTypedInTheSmsLoginPhoneIsDropped() {
        // Appending a single space must leave the text as it was, so the field drops spaces as
        // they are typed.
        EditText phone = openLogin().findViewById(R.id.verification_phone_edit);
        phone.setText("13");
        phone.append(" ");
        assertEquals("13", phone.getText().toString());
    }

    @Test
    public void wrongPasswordsShowTheLoginErrorThenTheCaptchaWithWhichTheRightOneLogsIn() throws Exception {
        // The SMS login creates the account that setPassword then gives a password.
        smsSession("13900000032");
        setPassword("13900000032", "Abc12345");
        LoginActivity login = openLogin();
        login.findViewById(R.id.password_login_tv).performClick();
        settle();
        ((EditText) login.findViewById(R.id.password_account_edit)).setText("13900000032");
        ((EditText) login.findViewById(R.id.password_edit)).setText("wrong1234");
        login.findViewById(R.id.ll_agreement_check).performClick();
        for (int i = 0; i < 3; i++) { // the stand-in asks for the captcha after the third
            // Records the toast count first, so that await waits for a new toast and not the
            // previous round's one.
            int shown = ShadowToast.shownToastCount();
            Thread.sleep(1100); // the form drops a second tap within 1 s
            login.findViewById(R.id.btn_password_login).performClick();
            await(() -> ShadowToast.shownToastCount() > shown);
            assertEquals(login.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_image_captcha).getVisibility());

        // Looks the view model up in the fragment's own store, so the captcha token read here is
        // the one the form holds.
        PassWordViewModel form = new ViewModelProvider(fragment(login)).get(PassWordViewModel.class);
        await(() -> form.tjToken.getValue() != null);
        Thread.sleep(1100); // the form drops a second tap within 1 s; a failure asks for a captcha twice, let both come
        settle();
        ((EditText) login.findViewById(R.id.password_edit)).setText("Abc12345");
        ((EditText) login.findViewById(R.id.password_captcha_edit)).setText(Backend.captcha(form.tjToken.getValue().getToken()));
        login.findViewById(R.id.btn_password_login).performClick();
        await(() -> UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCodeAndLogsInOnTheUnifiedPage() throws Exception {
        // The code from this login is kept so the wait below can tell when the reset page's own
        // code has been sent.
        smsSession("13900000033"); // an account exists for the number
        setPassword("13900000033", "Old12345");
        String loginCode = Backend.lastCode("13900000033");
        ForgetPasswordActivity page = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.forget_phone_edit)).setText("13900000033");
        page.findViewById(R.id.get_verification).performClick();
        // Waits until the latest code for the number differs from the login one, meaning the reset
        // request reached the backend.
        await(() -> !loginCode.equals(Backend.lastCode("13900000033")));
        ((EditText) page.findViewById(R.id.forget_code_edit)).setText(Backend.lastCode("13900000033"));
        ((EditText) page.findViewById(R.id.forget_password_edit)).setText("Abc12345");
        page.findViewById(R.id.btn_login).performClick();
        await(() -> page.getString(R.string.reset_password).equals(ShadowToast.getTextOfLatestToast()));

        // the unified login page (AES) refuses the old password and takes the new one (set through RSA)
        UserSession.getInstance().saveLoginInfo("", "", "", "");
        // LoginManager.login needs a host activity; the unified page is then built from the intent
        // that host started.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new LoginManager().login(new WeakReference<>(host), () -> { });
        NormalLoginNewActivity unified = Robolectric.buildActivity(NormalLoginNewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        unified.findViewById(R.id.password_login_item).performClick();
        ((CustomEditTextNew) unified.findViewById(R.id.container_phone)).setText("139 0000 0033");
        CustomEditTextNew password = unified.findViewById(R.id.container_password);
        password.setText("Old12345");
        ((CheckBox) unified.findViewById(R.id.agree_privacy_checkbox)).setChecked(true);
        Thread.sleep(600); // the page ignores a second tap within 500 ms
        unified.findViewById(R.id.login_btn).performClick();
        // With the old password the field's error tip must show before the new password is tried.
        await(() -> password.findViewById(R.id.error_tip).getVisibility() == View.VISIBLE);
        password.setText("Abc12345");
        Thread.sleep(600);
        unified.findViewById(R.id.login_btn).performClick();
        await(() -> UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void aSpaceTypedInTheForgottenPasswordPhoneIsDropped() {
        ForgetPasswordActivity page = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        EditText phone = page.findViewById(R.id.forget_phone_edit);
        phone.setText("13");
        phone.append(" ");
        assertEquals("13", phone.getText().toString());
    }

    @Test
    public void agreementPageShowsTheUserAgreement() {
        ProtocolWebActivity page = Robolectric.buildActivity(ProtocolWebActivity.class,
                new Intent(app, ProtocolWebActivity.class).putExtra("title", "1")).setup().get();
        assertEquals(page.getString(R.string.user_protocol), ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl().contains("agreement?type=1"));
    }

    @Test
    public void protocolNotYetAgreedAsksForConsentOnStart() throws Exception {
        // A saved session for a real account plus FIRST_OPEN set to false sends the welcome screen
        // past the guide, where a consent dialog must still appear.
        UserSession.getInstance().saveLoginInfo("1", smsSession("13900000034"), "", "13900000034");
        MmkvStore.putBoolean("FIRST_OPEN", false);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Logs the number in at the backend directly (SMS code login) and returns the session. */
    private static String smsSession(String phone) throws Exception {
        // The phone and method go in the query string, and the reply's biz.sessionId is returned.
        post("AccountService/v1/sms/login/send?phone=" + phone, "{}");
        String reply = post("AccountService/v3/accounts/login?method=1", "{\"smsCaptcha\":\"" + Backend.lastCode(phone) + "\"}");
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("biz").get("sessionId").getAsString();
    }

    /** Gives the number's account a password as the unified reset page sends it (AES with the config's key). */
    private static void setPassword(String phone, String password) throws Exception {
        // A fresh change-password code is requested first, and the reset then sends that code with
        // the encrypted password.
        post("AccountService/v1/sms/changePassword/send?phone=" + phone, "{}");
        post("AccountService/v3/accounts/resetPwd", "{\"smsCaptcha\":\"" + Backend.lastCode(phone) + "\",\"password\":\""
                + CryptoUtils.encrypt(password.getBytes(), "YOUR_ENCRYPT_KEY") + "\"}");
    }

    private static String post(String path, String body) throws Exception {
        // Each call builds its URL from the base address that Backend.start() returns, with the
        // path appended.
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.start() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reads the whole reply as UTF-8; an error status makes getInputStream throw, so a failed
        // request fails the test at this point.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Fragment fragment(LoginActivity login) {
        // The fragment currently in the form container, which is how the tests tell the SMS form
        // from the password form.
        return login.getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
    }
}
