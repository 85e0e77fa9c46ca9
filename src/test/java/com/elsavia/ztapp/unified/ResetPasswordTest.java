/*
 * Runs the password reset page against the backend from Backend.start, which records the last SMS
 * code sent to each phone. resetPage first logs a phone in over HTTP with an SMS code, then opens
 * the reset page and asks it for a fresh code. It fills in either that code or a different one,
 * plus a new password, and taps submit. Each test then polls the main looper until the page's
 * asynchronous result shows. A third test recreates the page while the region sheet is open.
 */
package com.elsavia.ztapp.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.basemodule.util.LoginManager;
import com.elsavia.basemodule.util.RsaEncryptor;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.ztapp.unified.ui.dialog.RegionSelectBottomFragment;
import com.elsavia.ztapp.unified.ui.resetpassword.ResetPasswordActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    @BeforeClass
    public static void backend() throws Exception {
        // post also calls Backend.start() and uses its return value as the base URL.
        Backend.start();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 100 polls at 50 ms (about 5 s), idling the main looper so callbacks posted from
        // worker threads run; the last assert fails the test if the condition never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String post(String path, String body) throws Exception {
        // The path is appended directly to the base URL, so callers pass it without a leading
        // slash.
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.start() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the input stream sends the request and returns the whole body; a non-2xx status
        // makes getInputStream throw.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The reset page (type "2") of an account the backend knows, its SMS code asked for; fills code and new password. */
    private static ResetPasswordActivity resetPage(String phone, boolean rightCode) throws Exception {
        // Empty login info makes the flow start logged out.
        UserSession.getInstance().saveLoginInfo("", "", "", "");
        // Starts the login flow from a throwaway host activity; the completion callback does
        // nothing here.
        new LoginManager().login(new WeakReference<>(Robolectric.buildActivity(Activity.class).setup().get()), () -> { });
        post("AccountService/v1/sms/login/send?phone=" + phone, "{}");
        // Keeps the login code so the later wait can tell when the reset page has caused a new
        // code to be sent.
        String loginCode = Backend.lastCode(phone);
        // Logging in with that code gives the backend a known account for the phone.
        post("AccountService/v3/accounts/login?method=1", "{\"smsCaptcha\":\"" + loginCode + "\"}");

        ResetPasswordActivity page = Robolectric.buildActivity(ResetPasswordActivity.class, new Intent()
                .putExtra(ResetPasswordActivity.TYPE_KEY, "2").putExtra(ResetPasswordActivity.USER_NAME_KEY, phone)).setup().get();
        // For "13900000051", substring(0, 3) gives "139" and substring(7) gives "0051", so the
        // field must show "139****0051".
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), ((EditText) page.findViewById(R.id.change_pwd_phone_number)).getText().toString());
        page.findViewById(R.id.change_pwd_get_code).performClick();
        // Waits until the backend's last code differs from the login code, which means the tap
        // sent a new SMS.
        await(() -> !loginCode.equals(Backend.lastCode(phone)));
        // For a wrong code the next line picks "111111" when the real code is "000000" and
        // "000000" otherwise, so the wrong code never matches.
        String code = Backend.lastCode(phone);
        ((EditText) page.findViewById(R.id.change_pwd_verify_code)).setText(rightCode ? code : code.equals("000000") ? "111111" : "000000");
        ((EditText) page.findViewById(R.id.change_pwd_password_first)).setText("Abc12345");
        ((EditText) page.findViewById(R.id.change_pwd_password_two)).setText("Abc12345");
        Thread.sleep(600); // the page ignores a second tap within 500 ms
        page.findViewById(R.id.change_pwd_btn).performClick();
        return page;
    }

    @Test
    public void resetPasswordThenTheAccountLogsInWithIt() throws Exception {
        ResetPasswordActivity page = resetPage("13900000051", true);
        // A successful reset finishes the page asynchronously, and then the latest toast is
        // checked.
        await(page::isFinishing);
        assertEquals(page.getString(R.string.unified_pwd_reset_success), ShadowToast.getTextOfLatestToast());

        // the login module's password login (RSA) takes the password the unified page set (AES)
        String account = RsaEncryptor.encrypt("13900000051");
        String password = RsaEncryptor.encrypt("Abc12345");
        String reply = post("AccountService/v3/accounts/login", "{\"userAccount\":\"" + account + "\",\"password\":\"" + password + "\"}");
        // The reply is passed as the assert message, so a failure shows what the backend answered.
        assertTrue(reply, reply.contains("\"000000\""));
    }

    @Test
    public void wrongCodeIsShownAndThePageStays() throws Exception {
        ResetPasswordActivity page = resetPage("13900000052", false);
        TextView error = page.findViewById(R.id.change_pwd_error_hit_txt);
        // Waits until the error line shows the verify-code tip, then checks that the page did not
        // finish.
        await(() -> page.getString(R.string.unified_error_tip_verify_code).equals(error.getText().toString()));
        assertFalse(page.isFinishing());
    }

    /** The region sheet is open when the page is recreated (rotation): it lists the regions again and a pick reaches the page. */
    @Test
    public void regionSheetOutlivesRecreation() throws Exception {
        UserSession.getInstance().saveLoginInfo("", "", "", "");
        new LoginManager().login(new WeakReference<>(Robolectric.buildActivity(Activity.class).setup().get()), () -> { });
        ActivityController<ResetPasswordActivity> page = Robolectric.buildActivity(ResetPasswordActivity.class,
                new Intent().putExtra(ResetPasswordActivity.TYPE_KEY, "1")).setup();
        page.get().showRegionPicker();
        // Idling lets the sheet's fragment transaction run before the activity is recreated.
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys and rebuilds the activity, so the sheet is looked up afresh by its tag
        // on the new fragment manager.
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        RegionSelectBottomFragment sheet = (RegionSelectBottomFragment) page.get().getSupportFragmentManager().findFragmentByTag("chooseRegionBottomFragment");
        RecyclerView list = sheet.getDialog().findViewById(R.id.recyclerView);
        assertEquals(4, list.getAdapter().getItemCount());
        // A RecyclerView creates view holders only after measure and layout; without them,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Taps the action view in the second row (adapter position 1).
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.unified_region_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The region text on the recreated page must show the pick, which proves the sheet still
        // reports to the live activity.
        assertEquals("+852", ((TextView) page.get().findViewById(R.id.tv_region)).getText().toString());
    }
}
