package com.elsavia.meetingsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elsavia.meetingsdk.view.activity.IflyMeetingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import g5.MeetingConfig;

/** Job 1: the meeting screen joins the room on the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IflyMeetingActivityTest {

    @Test
    public void joinsRoom() {
        MeetingConfig.userId = "1";
        MeetingConfig.accountId = "1";
        MeetingConfig.meetingId = "100";
        MeetingConfig.meetingName = "周会";
        IflyMeetingActivity meeting = Robolectric.buildActivity(IflyMeetingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(meeting.memberMap.containsKey("1"));
    }
}
