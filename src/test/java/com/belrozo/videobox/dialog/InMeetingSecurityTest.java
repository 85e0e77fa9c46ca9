/*
 * Exercises the in-meeting settings screen for a host. On the security page it covers lock,
 * waiting room, share, rename, unmute and chat privilege; on the settings page it covers mute on
 * entry, gallery video options and the topic. Each test joins a conference before and leaves it
 * after, and open builds the settings activity on the page chosen by the EXTRA_PAGE extra. Clicks
 * change state held by the conference manager singletons, and reopening a page checks that it
 * reads that state back. Options that open dialogs need the main looper idled before their
 * fragments can be found.
 */
package com.belrozo.videobox.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.InMeetingSettingsActivity;
import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.dialog.inmeetingsettings.ChatPrivilegeDialog;
import com.belrozo.videobox.fragment.MeetingTopicDialog;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class InMeetingSecurityTest {

    @Before
    public void startMeetingAsHost() {
        ZmAppContext.attachContext(RuntimeEnvironment.getApplication());
        // Idling lets the join finish before any page opens; pageClosesWhenNotInMeeting shows that
        // a page outside a meeting finishes itself.
        ConfMgr.getInstance().joinConference(987654321L, "Host", null, null, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void leave() {
        ConfMgr.getInstance().leaveConference();
    }

    /**
     * Each call builds a fresh, fully set-up activity, so it shows whatever the conference manager
     * holds at that moment.
     */
    private InMeetingSettingsActivity open(int page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InMeetingSettingsActivity.class)
                .putExtra(InMeetingSettingsActivity.EXTRA_PAGE, page);
        return Robolectric.buildActivity(InMeetingSettingsActivity.class, intent).setup().get();
    }

    @Test
    public void securityPageLocksMeetingAndEnablesWaitingRoom() {
        InMeetingSettingsActivity activity = open(InMeetingSettingsActivity.PAGE_SECURITY);
        // The meeting starts unlocked, so the later true comes from the click.
        assertFalse(ConfMgr.getInstance().getConfStatusObj().isConfLocked());

        activity.findViewById(R.id.panelOptionLockMeeting).performClick();
        activity.findViewById(R.id.optionEnableWaitingRoom).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ConfMgr.getInstance().getConfStatusObj().isConfLocked());
        assertTrue(((CheckedTextView) activity.findViewById(R.id.chkLockMeeting)).isChecked());
        // The waiting-room option is read back through the put-on-hold-on-entry flag.
        assertTrue(ConfMgr.getInstance().isPutOnHoldOnEntryOn());
    }

    @Test
    public void securityPageTogglesShareRenameAndUnmutePrivileges() {
        InMeetingSettingsActivity activity = open(InMeetingSettingsActivity.PAGE_SECURITY);
        ConfMgr conf = ConfMgr.getInstance();
        // Each tap flips its privilege from the starting state: share becomes locked, participant
        // rename disallowed and attendee self-unmute disabled.
        activity.findViewById(R.id.optionShareScreen).performClick();
        activity.findViewById(R.id.optionAllowRename).performClick();
        activity.findViewById(R.id.optionAllowUnmute).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(conf.isShareLocked());
        assertFalse(conf.getConfStatusObj().isAllowParticipantRename());
        assertTrue(conf.disabledAttendeeUnmuteSelf());
        // a page opened again shows the engine's new state
        activity = open(InMeetingSettingsActivity.PAGE_SECURITY);
        assertTrue(activity.findViewById(R.id.optionAllowRename).isShown());
        assertFalse(((CheckedTextView) activity.findViewById(R.id.chkAllowRename)).isChecked());
        assertFalse(((CheckedTextView) activity.findViewById(R.id.chkShareScreen)).isChecked());
        assertFalse(((CheckedTextView) activity.findViewById(R.id.chkAllowUnmute)).isChecked());
    }

    @Test
    public void hostLimitsChatToHostOnly() {
        Robolectric.buildActivity(ConfActivity.class).setup();
        InMeetingSettingsActivity activity = open(InMeetingSettingsActivity.PAGE_SECURITY);
        activity.findViewById(R.id.panelAllowParticipantsChatWith).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ChatPrivilegeDialog.class.getName())).getDialog();
        // Row 2, the third row, stores chat privilege 3, switches the summary text to the
        // host-only string and removes the dialog.
        shadowOf(dialog.getListView()).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, ConfMgr.getInstance().getConfStatusObj().getAttendeeChatPriviledge());
        assertEquals(activity.getString(R.string.zm_mi_host_only_11380),
                ((TextView) activity.findViewById(R.id.txtCurParticipantsPrivildge)).getText().toString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ChatPrivilegeDialog.class.getName()));
    }

    @Test
    public void settingsPageSetsMuteOnEntry() {
        InMeetingSettingsActivity activity = open(InMeetingSettingsActivity.PAGE_SETTINGS);
        activity.findViewById(R.id.optionMuteOnEntry).performClick();
        // No idle is needed here; the mute-on-entry value is already set when the click returns.
        assertTrue(ConfMgr.getInstance().getAudioObj().isMuteOnEntryOn());
    }

    @Test
    public void settingsPageVideoOptionsReachGalleryAndStay() {
        ConfActivity conf = Robolectric.buildActivity(ConfActivity.class).setup().get();
        // The page is reached through the meeting's More button and built from the recorded
        // intent, so it runs with the extras the meeting activity sets.
        conf.findViewById(R.id.btnMore).performClick();
        Intent started = shadowOf(conf).getNextStartedActivity();
        InMeetingSettingsActivity activity = Robolectric.buildActivity(InMeetingSettingsActivity.class, started).setup().get();
        activity.findViewById(R.id.optionShowMyVideo).performClick();
        activity.findViewById(R.id.optionShowNoVideo).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After the two taps, my video is off in gallery view and audio-off users are hidden; the
        // reopened page shows both checkboxes unchecked.
        assertFalse(ConfDataHelper.getInstance().ismIsShowMyVideoInGalleryView());
        assertTrue(MeetingUtils.shouldHideAudioOffUsers());
        activity = open(InMeetingSettingsActivity.PAGE_SETTINGS);
        assertFalse(((CheckedTextView) activity.findViewById(R.id.chkShowMyVideo)).isChecked());
        assertFalse(((CheckedTextView) activity.findViewById(R.id.chkShowNoVideo)).isChecked());
    }

    @Test
    public void hostEditsTopicFromSettingsPage() {
        Robolectric.buildActivity(ConfActivity.class).setup();
        InMeetingSettingsActivity activity = open(InMeetingSettingsActivity.PAGE_SETTINGS);
        activity.findViewById(R.id.panelMeetingTopic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MeetingTopicDialog.class.getName())).getDialog();
        ((EditText) dialog.findViewById(R.id.edtTopic)).setText("Budget review");
        // The positive button commits the typed text, which then shows both in the conference
        // context and in the page's topic row.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Budget review", ConfMgr.getInstance().getConfContext().getMeetingTopic());
        assertEquals("Budget review", ((TextView) activity.findViewById(R.id.txtMeetingTopic)).getText().toString());
    }

    @Test
    public void pageClosesWhenNotInMeeting() {
        // With the meeting left before opening, the page finishes during setup.
        ConfMgr.getInstance().leaveConference();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(open(InMeetingSettingsActivity.PAGE_SETTINGS).isFinishing());
    }
}
