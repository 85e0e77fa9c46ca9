/*
 * Walks the unified login flows end to end. LoginManager.login is started from a plain host
 * activity, and the page it starts is built from the recorded intent. Fields are then filled and
 * buttons tapped as a user would. SMS codes are read back with Backend.lastCode. Each flow ends
 * when the login callback sets a one-element boolean array and UserSession holds the phone number.
 * setUp empties the saved login so that each test starts logged out.
 */
package com.elsavia.ztapp.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elsavia.basemodule.util.LoginManager;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.ztapp.unified.common.cpn.CustomEditText;
import com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew;
import com.elsavia.ztapp.unified.ui.login.NormalLoginNewActivity;
import com.elsavia.ztapp.unified.ui.login.OneKeyLoginActivity;
import com.elsavia.ztapp.unified.ui.register.RegisterActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.util.function.BooleanSupplier;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class UnifiedLoginTest {

    /** The backend stand-in runs before the app starts: MyApplication reads backend.url. */
    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @Before
    public void setUp() throws Exception {
        UserSession.getInstance().saveLoginInfo("", "", "", "");
    }

    /** Waits for the page's HTTP thread and runs what it posts to the main thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 100 polls at 50 ms (about 5 s); the final assert turns a timeout into a test
        // failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void smsLoginOnTheUnifiedPageLogsTheAppIn() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda set the flag, which a local boolean cannot allow.
        boolean[] loggedIn = {false};
        new LoginManager().login(new WeakReference<>(host), () -> loggedIn[0] = true);
        // getNextStartedActivity removes the intent from the shadow's queue, and that intent is
        // then used to build the login page.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(NormalLoginNewActivity.class.getName(), next.getComponent().getClassName());

        NormalLoginNewActivity page = Robolectric.buildActivity(NormalLoginNewActivity.class, next).setup().get();
        CustomEditTextNew phone = page.findViewById(R.id.container_phone);
        CustomEditTextNew code = page.findViewById(R.id.container_verify_code);
        // The number is typed with spaces, but the code is looked up under "13900000021", so the
        // page sends the digits without spaces.
        phone.setText("139 0000 0021");
        code.findViewById(R.id.send_verify_code).performClick();
        // Waits for the backend to record a code for that phone.
        await(() -> Backend.lastCode("13900000021") != null);

        // The received code is filled in and the privacy box is ticked next; login needs both.
        code.setText(Backend.lastCode("13900000021"));
        ((CheckBox) page.findViewById(R.id.agree_privacy_checkbox)).setChecked(true);
        TextView login = page.findViewById(R.id.login_btn);
        Thread.sleep(600); // the page ignores a second tap within 500 ms
        login.performClick();
        // The login callback runs only after the page's HTTP reply is handled on the main thread.
        await(() -> loggedIn[0]);
        assertEquals("13900000021", UserSession.getInstance().getUserPhone());
        assertTrue(page.isFinishing());
    }

    @Test
    public void oneKeyLoginLogsInTheSimsNumberAndWithoutASimStaysOnThePage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] loggedIn = {false};
        new LoginManager().login(new WeakReference<>(host), () -> loggedIn[0] = true);
        NormalLoginNewActivity login = Robolectric.buildActivity(NormalLoginNewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.one_key_item).performClick(); // no SIM: the page says so and stays
        // With no carrier number the page shows the failure toast, and assertNull confirms it
        // started no other screen.
        assertEquals(login.getString(R.string.unified_toast_one_key_login_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        // Setting carrier.phone gives the one-key flow a number to log in with; the finally block
        // clears it again even if an assert fails.
        System.setProperty("carrier.phone", "13900000023");
        try {
            Thread.sleep(600); // the page ignores a second tap within 500 ms
            login.findViewById(R.id.one_key_item).performClick();
            Intent next = shadowOf(login).getNextStartedActivity();
            assertEquals(OneKeyLoginActivity.class.getName(), next.getComponent().getClassName());
            // Building the one-key page is enough; login completes without any tap on it.
            Robolectric.buildActivity(OneKeyLoginActivity.class, next).setup();
            await(() -> loggedIn[0]);
            assertEquals("13900000023", UserSession.getInstance().getUserPhone());
        } finally {
            System.clearProperty("carrier.phone");
        }
    }

    @Test
    public void registeringANewAccountLogsIn() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] loggedIn = {false};
        new LoginManager().login(new WeakReference<>(host), () -> loggedIn[0] = true);
        NormalLoginNewActivity login = Robolectric.buildActivity(NormalLoginNewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The register entry on the login page must start RegisterActivity.
        login.findViewById(R.id.register_item).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());

        RegisterActivity page = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        ((CustomEditTextNew) page.findViewById(R.id.container_phone)).setText("139 0000 0022");
        CustomEditTextNew code = page.findViewById(R.id.container_verify_code);
        code.findViewById(R.id.send_verify_code).performClick();
        await(() -> Backend.lastCode("13900000022") != null);
        // The code is filled in here, and the next lines set the password "abc12345" and tick the
        // privacy box.
        code.setText(Backend.lastCode("13900000022"));
        ((CustomEditTextNew) page.findViewById(R.id.container_password)).setText("abc12345");
        ((CheckBox) page.findViewById(R.id.agree_privacy_checkbox)).setChecked(true);
        Thread.sleep(600); // the page ignores a second tap within 500 ms
        // The register page's submit button also uses the id login_btn.
        page.findViewById(R.id.login_btn).performClick();
        await(() -> loggedIn[0]);
        assertEquals("13900000022", UserSession.getInstance().getUserPhone());
    }

    /** Typing in the middle of the field with the clear icon keeps the cursor where the user types. */
    @Test
    public void clearableFieldKeepsTheCursorWhereTheUserTypes() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new LoginManager().login(new WeakReference<>(host), () -> { }); // sets the unified login up
        // The field is built directly with null attributes rather than taken from a layout.
        CustomEditText field = new CustomEditText(host, null);
        field.setText("13900021");
        // The cursor at 3 in "13900021" sits after "139"; inserting "0" there must move it to 4.
        field.setSelection(3);
        field.getText().insert(3, "0");
        assertEquals(4, field.getSelectionStart());
        field.getText().insert(field.getSelectionStart(), "0");
        // The second insert at the cursor turns "139000021" into "1390000021".
        assertEquals("1390000021", field.getText().toString());
    }
}
