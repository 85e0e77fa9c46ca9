/*
 * Exercises the real-name and fingerprint authentication dialogs on a meeting activity. Before
 * each test, the application context is bound, a conference is joined and the activity is built;
 * after each test, the conference is left. shown idles the main looper and then looks up the
 * dialog fragment by tag, giving null when none is there. The fingerprint tests use the
 * Robolectric fingerprint shadow to set hardware, enrolled fingers and match results.
 */
package com.belrozo.videobox.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.confapp.ConfMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import us.zoom.androidlib.util.FingerprintUtil;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class AuthDialogsTest {
    private ConfActivity conf;

    @Before
    public void startMeeting() {
        // Context is attached and the join idled before the activity is built, so the activity is
        // created inside a connected meeting.
        ZmAppContext.attachContext(RuntimeEnvironment.getApplication());
        ConfMgr.getInstance().joinConference(333L, "Me", null, null, false);
        shadowOf(Looper.getMainLooper()).idle();
        conf = Robolectric.buildActivity(ConfActivity.class).setup().get();
    }

    @After
    public void leave() {
        ConfMgr.getInstance().leaveConference();
    }

    /**
     * Idles first because dialogs are added through queued fragment transactions; a missing tag
     * yields null, not an exception.
     */
    private DialogFragment shown(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) conf.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private ShadowFingerprintManager fingerprints() {
        // Extracts the shadow behind the activity's fingerprint manager, through which the test
        // sets hardware and enrolment and fires match results.
        return Shadow.extract(conf.getSystemService(FingerprintManager.class));
    }

    @Test
    public void realNameOkLeavesMeeting() {
        RealNameAuthDialog.showRealNameDialog(conf);
        AlertDialog dialog = (AlertDialog) shown(RealNameAuthDialog.class.getName()).getDialog();
        // Only checks that some message text is present, not its wording.
        assertTrue(((TextView) dialog.findViewById(R.id.txtMsgContent)).getText().length() > 0);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the prompt both disconnects the conference and finishes the activity.
        assertFalse(ConfMgr.getInstance().isConfConnected());
        assertTrue(conf.isFinishing());
    }

    @Test
    public void fingerprintMismatchOffersPasswordThenMatchAuthenticates() {
        fingerprints().setIsHardwareDetected(true);
        fingerprints().setDefaultFingerprints(1);
        // Hardware, one enrolled fingerprint and a secure keyguard are all set before the dialog
        // opens; the last test shows the dialog is not kept without them.
        shadowOf((KeyguardManager) conf.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        FingerprintAuthDialog.showFingerprintDialog(conf, false);
        AlertDialog dialog = (AlertDialog) shown("FingerprintAuthenticationDialog").getDialog();

        // A failed match keeps the dialog open, shows the password button and swaps the
        // description for the mismatch string, all synchronously.
        fingerprints().authenticationFails();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_enter_passwd).getVisibility());
        assertEquals(conf.getString(R.string.zm_alert_fingerprint_mismatch_22438),
                ((TextView) dialog.findViewById(R.id.txtDesc)).getText().toString());

        fingerprints().authenticationSucceeds();
        // Idling lets the dismissal run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(FingerprintUtil.getInstance().isAuthenticated());
    }

    @Test
    public void fingerprintDialogClosesWithoutEnrolledFinger() {
        FingerprintAuthDialog.showFingerprintDialog(conf, false);
        // With no hardware or enrolled finger set, nothing remains under the tag after idling.
        assertNull(shown("FingerprintAuthenticationDialog"));
    }
}
