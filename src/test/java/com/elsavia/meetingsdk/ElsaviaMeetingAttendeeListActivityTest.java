package com.elsavia.meetingsdk;

import static com.elsavia.mainmodule.MainTestSupport.login;
import static com.elsavia.mainmodule.MainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.basemodule.util.UserSession;
import com.elsavia.meetingsdk.entity.MemberEntity;
import com.elsavia.meetingsdk.view.activity.ElsaviaMeetingAttendeeListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

import g5.MeetingConfig;
import service.MeetingManager;
import state.MeetingState;

/** The member list: everyone in the meeting is listed; only a host or co-host gets the mute-all and invite tools;
 * the host sees who waits and may close the waiting room. */
@RunWith(RobolectricTestRunner.class)
public class ElsaviaMeetingAttendeeListActivityTest {

    private static MemberEntity member(String id, String name, int role) {
        MemberEntity m = new MemberEntity();
        m.setUserId(id);
        m.setAccountId(id);
        m.setUserName(name);
        m.setRole(role);
        return m;
    }

    private ElsaviaMeetingAttendeeListActivity open(int myRole) {
        MeetingConfig.userId = "1";
        MeetingConfig.role = myRole;
        MeetingState.getInstance().reset();
        MeetingState.getInstance().addMember(member("1", "张三", myRole));
        MeetingState.getInstance().addMember(member("2", "李四", 8));
        return Robolectric.buildActivity(ElsaviaMeetingAttendeeListActivity.class).setup().get();
    }

    @Test
    public void hostSeesAllMembersAndTools() {
        ElsaviaMeetingAttendeeListActivity list = open(2);
        RecyclerView members = list.findViewById(R.id.cmcv_recycleview_member);
        assertEquals(2, members.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.cmcv_tv_allmute).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tab_view).getVisibility());
    }

    @Test
    public void attendeeGetsNoHostTools() {
        ElsaviaMeetingAttendeeListActivity list = open(8);
        assertEquals(View.GONE, list.findViewById(R.id.cmcv_ll_buttons).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.tab_view).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.cmcv_tv_invite_big).getVisibility());
    }

    @Test
    public void waitingTabListsWhoWaits() throws Exception {
        login("13700000191");
        String guestSid = UserSession.getInstance().getSessionId();
        MeetingServer server = new MeetingServer("13700000192", "13700000192"); // the app hosts the meeting
        server.start(2);
        waitFor(() -> MeetingManager.getInstance().isConnected());
        StringBuffer guestGot = new StringBuffer();
        WebSocketClient guest = new WebSocketClient(URI.create(server.node + "?sid=" + guestSid + "&meetingId=" + MeetingConfig.meetingId + "&joinWaitingRoom=true&name=王五")) {
            @Override public void onOpen(ServerHandshake h) { }
            @Override public void onMessage(String m) { guestGot.append(m); }
            @Override public void onClose(int code, String reason, boolean remote) { }
            @Override public void onError(Exception e) { }
        };
        guest.connectBlocking();
        waitFor(() -> MeetingConfig.waitingRoomOn); // the host is told, asks for the waiting list

        ElsaviaMeetingAttendeeListActivity list = Robolectric.buildActivity(ElsaviaMeetingAttendeeListActivity.class).setup().get();
        TextView tab = list.findViewById(R.id.tv_waiting_room);
        waitFor(() -> "等候室（1）".equals(tab.getText().toString()));
        RecyclerView waiting = list.findViewById(R.id.recycler_view_waiting_room);
        assertEquals(1, waiting.getAdapter().getItemCount());

        // the host closes the waiting room (member settings, 等候室 off): who waits is let in
        list.findViewById(R.id.cmcv_iv_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View room = list.getSupportFragmentManager().findFragmentByTag("allMemberAudioSettingView").getView().findViewById(R.id.switch_waiting_room);
        room.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> !MeetingConfig.waitingRoomOn && guestGot.indexOf("NTY_ENTER_MEETING") >= 0);
        assertEquals("已关闭等候室", ShadowToast.getTextOfLatestToast());
        guest.close();
        server.host.close();
    }
}
