/*
 * Robolectric tests of two in-meeting screens: the webinar registration dialog and the recording
 * management page. Each test first joins a conference through ConfMgr and idles the main looper so
 * the join settles. Only then does it build ConfActivity, whose fragment manager hosts the dialog.
 * The registration tests drive the dialog's buttons and check the conference's connection state.
 * The recording test follows the recorded Intent into SimpleInMeetingActivity. @After leaves the
 * conference so a connected meeting in the singleton does not carry into the next test.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.SimpleInMeetingActivity;
import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.confapp.ConfMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class WebinarRegisterAndRecordingTest {
    private ConfActivity conf;

    @Before
    public void startMeeting() {
        ZmAppContext.attachContext(RuntimeEnvironment.getApplication());
        ConfMgr.getInstance().joinConference(444L, "Me", null, null, false);
        shadowOf(Looper.getMainLooper()).idle();
        conf = Robolectric.buildActivity(ConfActivity.class).setup().get();
    }

    @After
    public void leave() {
        ConfMgr.getInstance().leaveConference();
    }

    /**
     * Shows the dialog with the arguments Ann, ann@ and 0, and idles the looper so the fragment
     * transaction commits, because findFragmentByTag only finds committed fragments. It then looks
     * the dialog up by its class-name tag and returns its AlertDialog so tests can reach its
     * buttons and views.
     */
    private AlertDialog showRegister() {
        WebinarRegisterDialog.show(conf.getSupportFragmentManager(), "Ann", "ann@", 0);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ((WebinarRegisterDialog) conf.getSupportFragmentManager()
                .findFragmentByTag(WebinarRegisterDialog.class.getName())).getDialog();
    }

    @Test
    public void registerNeedsValidEmailThenJoins() {
        AlertDialog dialog = showRegister();
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // With the address still ann@, the positive button starts out disabled.
        assertFalse(ok.isEnabled());

        ((EditText) dialog.findViewById(R.id.edtEmail)).setText("ann@example.com");
        // Setting a complete address re-enables OK with no other event, so the dialog reacts to
        // the text as it changes.
        assertTrue(ok.isEnabled());
        // The click is handled through the main looper. After idling, the dialog must be gone and
        // the conference still connected.
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(ConfMgr.getInstance().isConfConnected());
    }

    @Test
    public void cancellingRegisterLeavesMeeting() {
        // Cancelling, rather than pressing a button, is expected to leave the conference and
        // finish ConfActivity.
        showRegister().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ConfMgr.getInstance().isConfConnected());
        assertTrue(conf.isFinishing());
    }

    @Test
    public void recordingManagementPageOpensAndGoesBack() {
        RecordingManagementFragment.show(conf);
        // show() only starts an activity. Robolectric records the Intent instead of launching it,
        // so the page is built from that same Intent.
        Intent started = shadowOf(conf).getNextStartedActivity();
        assertEquals(SimpleInMeetingActivity.class.getName(), started.getComponent().getClassName());
        SimpleInMeetingActivity page = Robolectric.buildActivity(SimpleInMeetingActivity.class, started).setup().get();
        WebView web = page.findViewById(R.id.webviewPage);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // the engine stand-in gives no recording URL, so nothing is loaded
        assertNull(shadowOf(web).getLastLoadedUrl());

        // The page's own back button is expected to finish it.
        page.findViewById(R.id.btnBack).performClick();
        assertTrue(page.isFinishing());
    }
}
