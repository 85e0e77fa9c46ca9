/*
 * Logs in and confirms the web sign-on, shows SignOutDialog on a SimpleActivity, and presses its
 * positive button. It then checks that the account is signed out and the host activity is
 * finishing.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.ptapp.PTApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    @Test
    public void signOutLogsOutAndClosesTheScreens() {
        ZmAppContext.attachContext(RuntimeEnvironment.getApplication());
        String[] me = backend.BackendTest.engineAccount("13600000005");
        PTApp.getInstance().loginZoom(me[0], me[1].getBytes(), false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PTApp.getInstance().isWebSignedOn());
        SimpleActivity activity = Robolectric.buildActivity(SimpleActivity.class).setup().get();

        // The dialog is shown under the tag signout, and the looper is idled so getDialog returns
        // the built dialog before its button is pressed.
        SignOutDialog dialog = SignOutDialog.newInstance(R.string.zm_btn_signout, false);
        dialog.show(activity.getSupportFragmentManager(), "signout");
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The sign-out work is posted, so the looper is idled again before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(PTApp.getInstance().isWebSignedOn());
        assertTrue(activity.isFinishing());
    }
}
