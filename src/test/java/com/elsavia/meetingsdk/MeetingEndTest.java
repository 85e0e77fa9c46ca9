package com.elsavia.meetingsdk;

import static com.elsavia.mainmodule.MainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.elsavia.meetingsdk.view.activity.IflyMeetingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import service.MeetingManager;

/** The host's 结束 -> 结束会议 ends the meeting for everyone: the others are told and let go, the screen closes;
 * an attendee's screen closes with the notice that the host ended it. */
@RunWith(RobolectricTestRunner.class)
public class MeetingEndTest {

    @Test
    public void hostEndsTheMeetingForEveryone() throws Exception {
        MeetingServer server = new MeetingServer("13700000181", "13700000181"); // the app is the meeting's creator
        IflyMeetingActivity meeting = server.start(2).get();
        waitFor(() -> MeetingManager.getInstance().isConnected());

        meeting.headBarView.exitText.performClick();
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        View end = ((ViewGroup) sheet.getChildAt(0)).getChildAt(1); // 离开会议, 结束会议, 取消
        end.performClick();

        server.hostGets("NOTIFY_LEAVE");
        waitFor(() -> !server.host.isOpen());
        waitFor(meeting::isFinishing);
    }

    @Test
    public void attendeesAreToldTheHostEndedIt() throws Exception {
        MeetingServer server = new MeetingServer("13700000182", "13700000183");
        ActivityController<IflyMeetingActivity> screen = server.start(8);
        waitFor(() -> MeetingManager.getInstance().isConnected());

        server.host.send("{\"command\":\"OVER\"}");
        waitFor(screen.get()::isFinishing);
        screen.destroy();
        assertEquals("主持人已结束当前会议！", ShadowToast.getTextOfLatestToast());
    }
}
