package com.elsavia.meetingsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.elsavia.common.entity.NotifyEnterMeetingEntity;
import com.elsavia.meetingsdk.view.activity.IflyMeetingActivity;
import com.elsavia.meetingsdk.view.activity.WaitingRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import g5.MeetingConfig;

/** Job 2: the waiting room waits for the host and moves into the meeting screen once admitted. */
@RunWith(RobolectricTestRunner.class)
public class WaitingRoomActivityTest {

    @Test
    public void admittedUserEntersMeeting() {
        MeetingConfig.serverUrl = "ws://127.0.0.1:9/meeting";
        MeetingConfig.userId = "2";
        WaitingRoomActivity room = Robolectric.buildActivity(WaitingRoomActivity.class).setup().get();

        room.meetingListener.onNtyEnterMeeting(new NotifyEnterMeetingEntity());

        assertEquals(IflyMeetingActivity.class.getName(),
                shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        assertTrue(room.isFinishing());
    }
}
