/*
 * Exercises three in-meeting participant screens against a live ConfMgr: renaming a participant,
 * reporting one, and merging a participant's audio into another user. Before each test the device
 * joins conference 666 as Host, one remote user named Guest is added, and ConfActivity is built;
 * after each, the conference is left. The report and merge screens are opened by ConfActivity
 * starting SimpleInMeetingActivity. Robolectric only records that start, so openStartedPage builds
 * the page from the recorded intent.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.SimpleInMeetingActivity;
import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.meeting.report.ZmInMeetingReportMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ParticipantScreensTest {
    /**
     * The remote participant every test acts on. Its node id is what identifies it to each screen.
     */
    private CmmUser guest;
    /**
     * Hosts the rename dialog and launches the report and merge screens.
     */
    private ConfActivity conf;

    @Before
    public void startMeetingWithGuest() {
        ZmAppContext.attachContext(RuntimeEnvironment.getApplication());
        ConfMgr.getInstance().joinConference(666L, "Host", null, null, true);
        // Idling lets the work posted by the join finish before a remote user is added and the
        // activity is built.
        shadowOf(Looper.getMainLooper()).idle();
        guest = ConfMgr.getInstance().addRemoteUser("Guest");
        conf = Robolectric.buildActivity(ConfActivity.class).setup().get();
    }

    @After
    public void leave() {
        ConfMgr.getInstance().leaveConference();
    }

    /**
     * Fails the test if the last start did not target SimpleInMeetingActivity. Otherwise it builds
     * that activity with the same intent, extras included.
     */
    private SimpleInMeetingActivity openStartedPage() {
        Intent started = shadowOf(conf).getNextStartedActivity();
        assertEquals(SimpleInMeetingActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SimpleInMeetingActivity.class, started).setup().get();
    }

    @Test
    public void renameReachesEngineAndEmptyNameIsIgnored() {
        // The dialog opens prefilled with the participant's current screen name.
        ChangeScreenNameFragment.showForUserId(conf.getSupportFragmentManager(), guest.getNodeId());
        shadowOf(Looper.getMainLooper()).idle();
        ChangeScreenNameFragment dialog = (ChangeScreenNameFragment) conf.getSupportFragmentManager()
                .findFragmentByTag(ChangeScreenNameFragment.class.getName());
        EditText edit = dialog.getDialog().findViewById(R.id.edtScreenName);
        assertEquals("Guest", edit.getText().toString());

        // An empty name is rejected: the dialog stays showing and the name is unchanged.
        edit.setText("");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("Guest", guest.getScreenName());

        // Spaces around the typed name are trimmed, so " Guest Two " is stored as Guest Two.
        edit.setText(" Guest Two ");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Guest Two", guest.getScreenName());

        // the keyboard's Go key renames too
        ChangeScreenNameFragment.showForUserId(conf.getSupportFragmentManager(), guest.getNodeId());
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up again to get the newly shown instance rather than the earlier
        // one.
        dialog = (ChangeScreenNameFragment) conf.getSupportFragmentManager()
                .findFragmentByTag(ChangeScreenNameFragment.class.getName());
        edit = dialog.getDialog().findViewById(R.id.edtScreenName);
        edit.setText("Guest Three");
        edit.onEditorAction(EditorInfo.IME_ACTION_GO);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Guest Three", guest.getScreenName());
    }

    @Test
    public void reportListsOthersAndFilesTheChosenOne() {
        ChooseReportParticipantFragment.start(conf);
        SimpleInMeetingActivity page = openStartedPage();
        ListView list = page.findViewById(R.id.listView);
        // Header rows come before the participants, so indexes are offset by the header count.
        // With two users in the meeting, only one row remains besides the headers.
        int header = list.getHeaderViewsCount();
        assertEquals(1, list.getAdapter().getCount() - header);
        assertTrue(!page.findViewById(R.id.btnNext).isEnabled());

        // Clicking at the header count selects the first real row, which enables Next.
        shadowOf(list).performItemClick(header);
        assertTrue(page.findViewById(R.id.btnNext).isEnabled());
        page.findViewById(R.id.btnNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Filing the report records the guest's node id with the report manager and finishes the
        // screen.
        assertTrue(ZmInMeetingReportMgr.getInstance().getReportedUsers().contains(guest.getNodeId()));
        assertTrue(page.isFinishing());
    }

    @Test
    public void mergeAudioBindsSourceIntoChosenUser() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        // Audio is started before the merge screen opens; the assertion at the end reads the
        // current user's audio type.
        ConfMgr.getInstance().getAudioObj().startAudio();
        // Opens the merge screen with 2 and the guest's node id as its arguments.
        ChooseMergeAudioOrVideoFragment.start(conf, 2, guest.getNodeId());
        SimpleInMeetingActivity page = openStartedPage();
        ListView list = page.findViewById(R.id.listView);
        // Finds the row whose item id equals the current user's node id, since the test does not
        // fix the row order. If no row matches, row stays -1.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemId(i) == me.getNodeId()) {
                row = i;
            }
        }
        shadowOf(list).performItemClick(row);
        shadowOf(Looper.getMainLooper()).idle();

        // After the merge the guest can no longer be found by node id, the current user's audio
        // type reads 1, and the screen finishes.
        assertNull(ConfMgr.getInstance().getUserById(guest.getNodeId()));
        assertEquals(1L, me.getAudioStatusObj().getAudiotype());
        assertTrue(page.isFinishing());
    }
}
