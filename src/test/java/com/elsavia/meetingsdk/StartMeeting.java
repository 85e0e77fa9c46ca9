package com.elsavia.meetingsdk;

import static com.elsavia.mainmodule.MainTestSupport.login;
import static com.elsavia.mainmodule.MainTestSupport.post;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.meetingsdk.base.BaseMeetingActivity;
import com.elsavia.meetingsdk.view.activity.WaitingRoomActivity;
import com.elsavia.tjcloudmeeting.StartApp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import backend.Backend;

/**
 * Example: how an app opens the RTC meeting screens, the caller's part and no more. An account signs in at the
 * backend stand-in on this machine, takes a meeting's join values from it and calls
 * BaseMeetingActivity.launchMeeting; an attendee of a meeting with a waiting room calls
 * WaitingRoomActivity.startWaitingRoom. The meeting runs on the backend's socket and the XRTC engine stand-in;
 * each screen that opens is printed. Run: mvn -B test -Dtest=StartMeeting
 */
@RunWith(RobolectricTestRunner.class)
public class StartMeeting {

    @BeforeClass
    public static void backend() throws Exception {
        System.out.println("[start] backend stand-in at " + Backend.start());
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        Backend.stop();
    }

    /** A host starts a meeting and is in it. */
    @Test
    public void hostStartsAMeeting() throws Exception {
        signIn("13700000301");
        launch(JSONObject.parseObject(post("L1_mtp/app/createMeeting", new HashMap<>()).getBiz()), 2);
        StartApp.follow(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 3);
    }

    /** An attendee of a meeting with a waiting room waits there for the host. */
    @Test
    public void attendeeWaitsInTheWaitingRoom() throws Exception {
        signIn("13700000302");
        Map<String, Object> params = new HashMap<>();
        params.put("waitingRoom", true);
        params.put("meetingId", JSONObject.parseObject(post("L1_mtp/app/createMeeting", params).getBiz()).getString("meetingId"));
        signIn("13700000303");
        waitingRoom(JSONObject.parseObject(post("L1_mtp/app/joinMeeting", params).getBiz()));
        StartApp.follow(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 3);
    }

    /** Signs the phone in at the backend; the app's own screens that the sign-in opens are not followed. */
    static void signIn(String phone) throws Exception {
        login(phone);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Opens the meeting the backend answered with, for the signed-in account: as host (role 2) or attendee (8). */
    static void launch(JSONObject meeting, int role) {
        UserSession me = UserSession.getInstance();
        BaseMeetingActivity.launchMeeting(app(), "ws://" + meeting.getString("meeting_node_url"), "tjyhyapp", "",
                me.getUserId(), me.getUserName(), meeting.getString("meetingId"), meeting.getString("password"),
                meeting.getString("title"), true, false, role, me.getSessionId(), 0, "", meeting.getString("initiator"), "");
    }

    /** Puts the signed-in account in the waiting room of the meeting the backend answered with. */
    static void waitingRoom(JSONObject meeting) {
        UserSession me = UserSession.getInstance();
        WaitingRoomActivity.startWaitingRoom(app(), "ws://" + meeting.getString("meeting_node_url"),
                meeting.getString("meetingId"), meeting.getString("pmi"), meeting.getString("meetingId"),
                me.getUserId(), me.getUserName(), "tjyhyapp", me.getSessionId(), false, false, 8,
                me.getSessionId(), 0, "", "", "");
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
