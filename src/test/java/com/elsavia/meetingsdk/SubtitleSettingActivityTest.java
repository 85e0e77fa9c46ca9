/*
 * Builds SubtitleSettingActivity under different settings in the static MeetingConfig. As host
 * (role 2), the member-subtitle row shows and toggling the bilingual switch is saved to
 * preferences. As an attendee (role 8) whose subtitles are off, the page hides that row and
 * finishes at once. With a live hosted meeting, the language picked in the popup becomes the label
 * once the meeting server accepts it, and it is stored as "cn". MeetingConfig is shared by all
 * tests, so each one sets the values it depends on before building the page.
 */
package com.elsavia.meetingsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.elsavia.mainmodule.MainTestSupport.waitFor;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.basemodule.customui.SwitchButton;
import com.elsavia.meetingsdk.view.activity.SubtitleSettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import backend.Backend;
import config.SpKeys;
import service.MeetingManager;
import g5.MeetingConfig;
import util.PrefsStore;

/** Subtitle settings: the host may let attendees turn subtitles on; the bilingual choice is kept. */
@RunWith(RobolectricTestRunner.class)
public class SubtitleSettingActivityTest {

    /** The backend stand-in runs before the app starts: MyApplication reads backend.url. */
    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @Test
    public void hostSeesMemberSwitchAndBilingualChoiceIsKept() {
        // The page reads the role while it is being created, so it has to be set before setup.
        MeetingConfig.role = 2;
        SubtitleSettingActivity page = Robolectric.buildActivity(SubtitleSettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, page.llMemberSubtitle.getVisibility());
        SwitchButton twoLanguage = page.switchTwoLanguage;
        // The switch starts open because the saved preference defaults to true.
        assertTrue(twoLanguage.isOpened());
        long t = SystemClock.uptimeMillis();
        // A DOWN then an UP at the same point (1,1) and the same time makes a tap with no drag,
        // which flips the switch.
        twoLanguage.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        twoLanguage.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        assertFalse(twoLanguage.isOpened());
        // The default here is true, so a false result shows that the value was actually written.
        assertFalse(PrefsStore.getBoolean(SpKeys.KEY_SHOW_TWO_LANGUAGE, true));
    }

    @Test
    public void attendeeWithoutSubtitlesIsSentBack() {
        MeetingConfig.role = 8;
        // This flag and role 8 together send the page back; a host would stay.
        MeetingConfig.attendeeSubtitleEnabled = false;
        SubtitleSettingActivity page = Robolectric.buildActivity(SubtitleSettingActivity.class).setup().get();
        assertEquals(View.GONE, page.llMemberSubtitle.getVisibility());
        // The page finishes during setup itself, with no user action.
        assertTrue(page.isFinishing());
    }

    @Test
    public void pickedLanguageIsTakenByTheMeeting() throws Exception {
        // Using the same phone for host and guest makes the app's account the meeting's creator.
        MeetingServer server = new MeetingServer("13700000225", "13700000225"); // the app hosts the meeting
        // The meeting screen is set up and connects; its controller is not needed afterwards.
        server.start(2);
        waitFor(() -> MeetingManager.getInstance().isConnected());
        SubtitleSettingActivity page = Robolectric.buildActivity(SubtitleSettingActivity.class).setup().get();
        page.findViewById(R.id.rl_transfer).performClick(); // the languages, asked of the backend when the page opened
        RecyclerView languages = (RecyclerView) page.transferPopup.getContentView();
        // RecyclerView creates its item views only during layout, and the popup's content gets
        // none here. The list is therefore measured at exactly 1000 px wide and up to 1000 px
        // tall, then laid out, so that child 0 exists.
        languages.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        languages.layout(0, 0, 1000, 1000);
        languages.getChildAt(0).performClick();
        waitFor(() -> "中文".equals(page.tvTransfer.getText().toString())); // once the meeting server has taken it
        // The preference stores the language code, not the name on the label.
        assertEquals("cn", PrefsStore.getString(SpKeys.LANGUAGE, ""));
        // A new page instance reads the stored choice when it opens.
        SubtitleSettingActivity again = Robolectric.buildActivity(SubtitleSettingActivity.class).setup().get();
        waitFor(() -> "中文".equals(again.tvTransfer.getText().toString())); // opened again, it shows the choice kept
        server.host.close();
    }
}
