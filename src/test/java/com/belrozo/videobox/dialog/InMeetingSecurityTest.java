package com.belrozo.videobox.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckedTextView;

import com.belrozo.videobox.InMeetingSettingsActivity;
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
public class InMeetingSecurityTest {

    @Before
    public void startMeetingAsHost() {
        ZmAppContext.attachContext(RuntimeEnvironment.getApplication());
        ConfMgr.getInstance().joinConference(987654321L, "Host", null, null, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void leave() {
        ConfMgr.getInstance().leaveConference();
    }

    private InMeetingSettingsActivity open(int page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InMeetingSettingsActivity.class)
                .putExtra(InMeetingSettingsActivity.EXTRA_PAGE, page);
        return Robolectric.buildActivity(InMeetingSettingsActivity.class, intent).setup().get();
    }

    @Test
    public void securityPageLocksMeetingAndEnablesWaitingRoom() {
        InMeetingSettingsActivity activity = open(InMeetingSettingsActivity.PAGE_SECURITY);
        assertFalse(ConfMgr.getInstance().getConfStatusObj().isConfLocked());

        activity.findViewById(R.id.panelOptionLockMeeting).performClick();
        activity.findViewById(R.id.optionEnableWaitingRoom).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ConfMgr.getInstance().getConfStatusObj().isConfLocked());
        assertTrue(((CheckedTextView) activity.findViewById(R.id.chkLockMeeting)).isChecked());
        assertTrue(ConfMgr.getInstance().isPutOnHoldOnEntryOn());
    }

    @Test
    public void settingsPageSetsMuteOnEntry() {
        InMeetingSettingsActivity activity = open(InMeetingSettingsActivity.PAGE_SETTINGS);
        activity.findViewById(R.id.optionMuteOnEntry).performClick();
        assertTrue(ConfMgr.getInstance().getAudioObj().isMuteOnEntryOn());
    }

    @Test
    public void pageClosesWhenNotInMeeting() {
        ConfMgr.getInstance().leaveConference();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(open(InMeetingSettingsActivity.PAGE_SETTINGS).isFinishing());
    }
}
