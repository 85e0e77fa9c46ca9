package com.elsavia.meetingsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elsavia.basemodule.customui.SwitchButton;
import com.elsavia.meetingsdk.view.activity.SubtitleSettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import backend.Backend;
import config.SpKeys;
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
        MeetingConfig.role = 2;
        SubtitleSettingActivity page = Robolectric.buildActivity(SubtitleSettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, page.llMemberSubtitle.getVisibility());
        SwitchButton twoLanguage = page.switchTwoLanguage;
        assertTrue(twoLanguage.isOpened());
        long t = SystemClock.uptimeMillis();
        twoLanguage.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        twoLanguage.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        assertFalse(twoLanguage.isOpened());
        assertFalse(PrefsStore.getBoolean(SpKeys.KEY_SHOW_TWO_LANGUAGE, true));
    }

    @Test
    public void attendeeWithoutSubtitlesIsSentBack() {
        MeetingConfig.role = 8;
        MeetingConfig.attendeeSubtitleEnabled = false;
        SubtitleSettingActivity page = Robolectric.buildActivity(SubtitleSettingActivity.class).setup().get();
        assertEquals(View.GONE, page.llMemberSubtitle.getVisibility());
        assertTrue(page.isFinishing());
    }
}
