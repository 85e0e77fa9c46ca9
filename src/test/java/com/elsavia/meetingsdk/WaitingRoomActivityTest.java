package com.elsavia.meetingsdk;

import static com.elsavia.mainmodule.MainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elsavia.meetingsdk.view.activity.IflyMeetingActivity;
import com.elsavia.meetingsdk.view.activity.WaitingRoomActivity;
import com.iflytek.xrtcsdk.conference.IXRTCCloud;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import config.MeetingConfig;
import service.MeetingManager;

/** Job 2: the waiting room waits for the host and moves into the meeting screen once admitted (as when the host closes
 * the room: all who wait are let in); one that is removed leaves. */
@RunWith(RobolectricTestRunner.class)
public class WaitingRoomActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @Test
    public void admittedUserEntersMeeting() throws Exception {
        MeetingServer server = new MeetingServer("13700000141", "13700000142");
        WaitingRoomActivity room = server.waitingRoom();
        server.hostGets("NTY_WAITING_ATTENDEE_JOIN");
        waitFor(() -> room.connected);

        server.host.send("{\"command\":\"ADMIT_WAITING\",\"data\":{\"accountId\":" + MeetingConfig.accountId + "}}");

        waitFor(room::isFinishing);
        Intent meeting = shadowOf(room).getNextStartedActivity();
        assertEquals(IflyMeetingActivity.class.getName(), meeting.getComponent().getClassName());
        // the meeting screen joins with what the waiting room was started with
        IflyMeetingActivity screen = Robolectric.buildActivity(IflyMeetingActivity.class, meeting).setup().get();
        waitFor(() -> MeetingManager.getInstance().isConnected() && IXRTCCloud.getInstance().isInRoom());
        assertEquals(MeetingConfig.meetingNumber, IXRTCCloud.getInstance().getRoomId());
        // its head shows the meeting's title as the meeting server names it
        waitFor(() -> server.info.getString("title").equals(screen.headBarView.meetingIdText.getText().toString()));
        server.hostGets("JOIN_MEETING");
        server.host.close();
    }

    @Test
    public void removedUserLeaves() throws Exception {
        MeetingServer server = new MeetingServer("13700000143", "13700000144");
        WaitingRoomActivity room = server.waitingRoom();
        server.hostGets("NTY_WAITING_ATTENDEE_JOIN");

        server.host.send("{\"command\":\"REMOVE_WAITING\",\"data\":{\"accountId\":" + MeetingConfig.accountId + ",\"blackList\":false}}");

        waitFor(room::isFinishing);
        assertEquals("您已被主持人移出当前会议", ShadowToast.getTextOfLatestToast());
        server.host.close();
    }
}
