/*
 * Covers two room-pairing flows: joining a scheduled meeting through a room entered by pairing
 * code, and sharing the screen to a room by sharing code. Each test calls start, which registers
 * one room with code ABC123 on the ZmZRMgr singleton before an activity is built. The leave method
 * then resets the conference and pairing state so the singletons carry nothing into the next test.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.dialog.PairErrorDialog;
import com.belrozo.videobox.ptapp.ShareScreenDialogHelper;
import com.belrozo.videobox.ptapp.ZmZRMgr;
import com.belrozo.videobox.view.ScheduledMeetingItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class PairRoomTest {

    /**
     * JUnit runs this after each test even when an assertion fails, so a failed test still leaves
     * no conference or paired room behind.
     */
    @After
    public void leave() {
        ConfMgr.getInstance().leaveConference();
        ZmZRMgr.getInstance().onLogout();
    }

    /**
     * Returns a bare ZMActivity that the tests use only as a dialog host and for its fragment
     * manager.
     */
    private ZMActivity start() {
        ZmAppContext.attachContext(RuntimeEnvironment.getApplication());
        ZmZRMgr.getInstance().addRoom("Board Room", "board@rooms", "ABC123");
        return Robolectric.buildActivity(ZMActivity.class).setup().get();
    }

    @Test
    public void pairsWithRoomByCodeAndJoinsInCompanionMode() {
        FragmentManager fm = start().getSupportFragmentManager();
        // Meeting 777 titled Weekly is the one joined once pairing succeeds. Idling commits the
        // dialog so it can be found by its class-name tag.
        PairRoomDialog.show(fm, new ScheduledMeetingItem(777L, "Weekly", null));
        shadowOf(Looper.getMainLooper()).idle();
        View root = fm.findFragmentByTag(PairRoomDialog.class.getName()).requireView();
        EditText input = root.findViewById(R.id.input);

        // A code that matches no registered room shows PairErrorDialog and leaves nothing paired.
        input.setText("xyz999");
        root.findViewById(R.id.zm_btn_pair).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(fm.findFragmentByTag(PairErrorDialog.class.getName()));
        assertFalse(ZmZRMgr.getInstance().hasPairedZRInfo());

        // The lower-case code pairs with the room registered as ABC123, so code matching ignores
        // case.
        input.setText("abc123");
        root.findViewById(R.id.zm_btn_pair).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Board Room", ZmZRMgr.getInstance().getPairedZRInfo().getName());
        // A successful pair puts the room in the meeting and joins conference 777 with mute on
        // entry turned on. It also dismisses the pairing dialog.
        assertTrue(ZmZRMgr.getInstance().isRoomInMeeting());
        assertEquals(777L, ConfMgr.getInstance().getConfContext().getConfNumber());
        assertTrue(ConfMgr.getInstance().getAudioObj().isMuteOnEntryOn());
        assertNull(fm.findFragmentByTag(PairRoomDialog.class.getName()));
    }

    @Test
    public void presentsScreenToRoomBySharingCode() {
        ZMActivity activity = start();
        ShareScreenDialogHelper.getInstance().showShareScreenPairingDialog(activity, false, false);
        shadowOf(Looper.getMainLooper()).idle();
        ShareScreenPairingDialog dialog = (ShareScreenPairingDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(ShareScreenPairingDialog.class.getName());
        // With five characters the positive button is not clickable, and the sixth is appended
        // before clicking. The result, abc123, matches the registered code except for case.
        dialog.shareIdInput.setText("abc12");
        ZMAlertDialog alert = (ZMAlertDialog) dialog.getDialog();
        assertFalse(alert.getButton(DialogInterface.BUTTON_POSITIVE).isClickable());
        dialog.shareIdInput.append("3");
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Sharing succeeded when the room whose code was entered is reported as the presenting
        // room.
        assertEquals("Board Room", ZmZRMgr.getInstance().getPresentingRoomName());
    }
}
