package com.elsavia.meetingsdk;

import static com.elsavia.mainmodule.MainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsavia.meetingsdk.view.activity.IflyMeetingActivity;
import com.iflytek.xrtcsdk.conference.IXRTCCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;
import c7.TimeUtils2;
import g5.AccountInfo;
import g5.MeetingConfig;
import t5.NearQuitDialog;
import service.MeetingManager;
import t5.TimeLimitDialog;

/** An unpaid account's meeting ends at its own time limit: first the tips, then the host ends it; a host is counted
 * down when the server's room time runs out; a paid account's meeting, and an attendee of a paid host's, run on the
 * server's limit. */
@RunWith(RobolectricTestRunner.class)
public class MeetingTimeLimitTest {

    @Test
    public void limitWarnsThenEndsTheMeeting() throws Exception {
        MeetingServer server = new MeetingServer("13700000197", "13700000197"); // the app hosts
        IflyMeetingActivity meeting = server.start(2).get();
        waitFor(() -> MeetingManager.getInstance().isConnected());
        assertTrue(IXRTCCloud.getInstance().isInRoom());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(40).minusSeconds(30));
        assertTrue(ShadowDialog.getLatestDialog() instanceof TimeLimitDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("This meeting is limited to 40 minutes and ends in 1 minutes.", text(1));
        assertTrue(IXRTCCloud.getInstance().isInRoom());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertTrue(ShadowDialog.getLatestDialog() instanceof NearQuitDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(TimeUtils2.formatDate(MeetingConfig.startTime) + "远程会议", text(0)); // the meeting's start day
        assertFalse(text(0).startsWith("1970"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        server.hostGets("NOTIFY_LEAVE"); // the host has ended it for all
        assertFalse(IXRTCCloud.getInstance().isInRoom());
        assertTrue(meeting.isFinishing());
    }

    /** The account shows its own title: the near-quit warning still appears, under that title. */
    @Test
    public void nearQuitWarningShowsUnderACustomTitle() throws Exception {
        IflyMeetingActivity meeting = new MeetingServer("13700000198", "13700000198").start(2).get(); // the app hosts
        waitFor(() -> MeetingManager.getInstance().isConnected());
        AccountInfo.useCustomTitle = true;
        AccountInfo.customTitle = "周会 ";
        try {
            meeting.updateLimitNoticeTime(30000);
            assertTrue(ShadowDialog.getLatestDialog() instanceof NearQuitDialog && ShadowDialog.getLatestDialog().isShowing());
            assertTrue(text(0).startsWith("周会 "));
        } finally {
            AccountInfo.useCustomTitle = false;
            AccountInfo.customTitle = "";
        }
    }

    /** The latest dialog's title (0) or message (1). */
    private static String text(int i) {
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(i)).getText().toString();
    }

    @Test
    public void hostIsCountedDownWhenTheRoomTimeRunsOut() throws Exception {
        IflyMeetingActivity meeting = new MeetingServer("13700000199", "13700000199").start(2).get(); // the app hosts
        waitFor(() -> MeetingManager.getInstance().isConnected());

        // the meeting server: 300 s of the room's time left
        MeetingManager.getInstance().dispatch("{\"command\":\"MEETING_ROOM_REMAIN_TIME\",\"data\":{\"time\":\"300\",\"extendFlag\":\"0\"}}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertEquals("会议将于03:20后结束", meeting.meetingTimeTipsText.getText().toString());
        assertTrue(IXRTCCloud.getInstance().isInRoom());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(201));
        assertFalse(IXRTCCloud.getInstance().isInRoom());
    }

    @Test
    public void paidAccountRunsOnTheServersLimit() throws Exception {
        MeetingServer server = new MeetingServer("13700000195", "13700000195"); // the app hosts
        Backend.pay("13700000195"); // the account has bought the service: its meeting has the server's (day-long) limit
        IflyMeetingActivity meeting = server.start(2).get();
        waitFor(() -> AccountInfo.isPaidAccount && MeetingManager.getInstance().isConnected());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(41));
        assertFalse(ShadowDialog.getLatestDialog() instanceof TimeLimitDialog);
        assertTrue(IXRTCCloud.getInstance().isInRoom() && !meeting.isFinishing());
    }

    @Test
    public void unpaidAttendeeOfAPaidMeetingRunsOnTheServersLimit() throws Exception {
        MeetingServer server = new MeetingServer("13700000193", "13700000194"); // the app attends, unpaid
        Backend.pay("13700000193"); // the host has bought the service
        IflyMeetingActivity meeting = server.start(8).get();
        waitFor(() -> MeetingManager.getInstance().isConnected());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(41));
        assertFalse(AccountInfo.isPaidAccount);
        assertFalse(ShadowDialog.getLatestDialog() instanceof TimeLimitDialog);
        assertTrue(IXRTCCloud.getInstance().isInRoom() && !meeting.isFinishing());
    }
}
