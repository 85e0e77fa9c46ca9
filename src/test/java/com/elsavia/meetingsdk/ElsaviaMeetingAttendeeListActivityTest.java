/*
 * Drives the in-meeting member list screen, which builds itself from the static MeetingConfig and
 * the MeetingState singleton. Each test therefore sets those before building the activity. The
 * role tests check which tools and tabs each role sees. They also check that a co-host tapping the
 * host's row gets the chat view in the "inviteDialog" fragment. The waiting-room test logs in two
 * users and starts a MeetingServer hosted by the app. It toggles the waiting room through the
 * member-settings switch, connects two raw WebSocket waiters, then admits one and removes the
 * other. It waits for each socket's notice and closes the room again.
 */
package com.elsavia.meetingsdk;

import static com.elsavia.mainmodule.MainTestSupport.login;
import static com.elsavia.mainmodule.MainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.basemodule.util.UserSession;
import com.elsavia.meetingsdk.entity.MemberEntity;
import com.elsavia.meetingsdk.view.activity.ElsaviaMeetingAttendeeListActivity;
import com.elsavia.meetingsdk.view.dialog.CustomDragDialog;
import com.elsavia.meetingsdk.view.dialog.MemberChatView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

import g5.MeetingConfig;
import service.MeetingManager;
import state.MeetingState;

/** The member list: everyone in the meeting is listed; only a host or co-host gets the mute-all and invite tools;
 * the host opens the waiting room, sees who waits, admits or removes them, and closes it. */
@RunWith(RobolectricTestRunner.class)
public class ElsaviaMeetingAttendeeListActivityTest {

    /**
     * Sets userId and accountId to the same id, so lookups by either field find the member.
     */
    private static MemberEntity member(String id, String name, int role) {
        MemberEntity m = new MemberEntity();
        m.setUserId(id);
        m.setAccountId(id);
        m.setUserName(name);
        m.setRole(role);
        return m;
    }

    /**
     * Resets the shared singleton first so members from earlier tests don't leak in. It then adds
     * the local user "1" with the given role and member "2" with role 8. All state is set before
     * buildActivity because the activity reads it during setup.
     */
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
        // Both members seeded by open(2) appear in the in-meeting list.
        assertEquals(2, members.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.cmcv_tv_allmute).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tab_view).getVisibility());
    }

    /** The host's tabs: each shows its own list in place of the others. */
    @Test
    public void tabsShowTheirLists() {
        ElsaviaMeetingAttendeeListActivity list = open(2);
        View members = list.findViewById(R.id.cmcv_recycleview_member), invited = list.findViewById(R.id.recycler_view),
                waiting = list.findViewById(R.id.recycler_view_waiting_room);
        // isShown also requires every ancestor to be visible, so these checks catch a list whose
        // container is hidden, not just the list view itself.
        list.findViewById(R.id.tab_invited).performClick();
        assertTrue(invited.isShown() && list.findViewById(R.id.tv_call_all).isShown());
        assertFalse(members.isShown() || waiting.isShown());
        list.findViewById(R.id.tab_waiting_room).performClick();
        assertTrue(waiting.isShown() && !invited.isShown());
        list.findViewById(R.id.tab_in_meeting).performClick();
        assertTrue(members.isShown() && !invited.isShown() && !waiting.isShown());
    }

    @Test
    public void attendeeGetsNoHostTools() {
        // Role 8 hides the button bar and the tabs but keeps the large invite button.
        ElsaviaMeetingAttendeeListActivity list = open(8);
        assertEquals(View.GONE, list.findViewById(R.id.cmcv_ll_buttons).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.tab_view).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.cmcv_tv_invite_big).getVisibility());
    }

    /** A co-host who does not own the meeting taps the host's row: the chat with the host opens, not member management. */
    @Test
    public void coHostTappingTheHostOpensChat() {
        // Sets the state by hand rather than through open(), because here the local user has role
        // 4 and the other member has role 2.
        MeetingConfig.userId = "1";
        MeetingConfig.role = 4;
        MeetingState.getInstance().reset();
        MeetingState.getInstance().addMember(member("1", "张三", 4));
        MeetingState.getInstance().addMember(member("3", "王五", 2));
        ElsaviaMeetingAttendeeListActivity list = Robolectric.buildActivity(ElsaviaMeetingAttendeeListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.cmcv_recycleview_member);
        // Rows exist only after layout, and the row is found by its name text because the adapter
        // sets the order.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1000, 2000);
        for (int i = 0; i < rows.getChildCount(); i++)
            if ("王五".contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.icm_tv_name)).getText())) rows.getChildAt(i).performClick();
        // Idles the main looper so the fragment transaction commits before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
        // The same "inviteDialog" fragment can host different content, so the test checks its
        // content view rather than just its presence.
        CustomDragDialog shown = (CustomDragDialog) list.getSupportFragmentManager().findFragmentByTag("inviteDialog");
        assertTrue(shown.getContentView() instanceof MemberChatView);
    }

    /**
     * The session singleton is overwritten by every login, so the id is captured at once. With two
     * calls in a row, the first id would otherwise be lost.
     */
    private static String signedIn(String phone) throws Exception {
        login(phone);
        return UserSession.getInstance().getSessionId();
    }

    /** A member (by its session) that waits in the meeting's waiting room on its own socket: what it is told. */
    private static StringBuffer waiting(MeetingServer server, String sid) throws Exception {
        // A StringBuffer is used because onMessage runs on the socket client's thread while
        // waitFor reads it from the test thread. StringBuffer's methods are synchronized.
        StringBuffer got = new StringBuffer();
        // Joins with joinWaitingRoom=true, the current MeetingConfig.meetingId, and the first four
        // characters of the sid as the name. A sid shorter than four characters would make
        // substring throw.
        new WebSocketClient(URI.create(server.node + "?sid=" + sid + "&meetingId=" + MeetingConfig.meetingId
                + "&joinWaitingRoom=true&name=" + sid.substring(0, 4))) {
            @Override public void onOpen(ServerHandshake h) { }
            @Override public void onMessage(String m) { got.append(m); }
            @Override public void onClose(int code, String reason, boolean remote) { }
            @Override public void onError(Exception e) { }
        }.connectBlocking();
        return got;
    }

    /** The member settings' waiting-room switch. */
    private static void toggleWaitingRoom(ElsaviaMeetingAttendeeListActivity list) {
        // Idling after the settings click commits the settings fragment, so findFragmentByTag can
        // return it.
        list.findViewById(R.id.cmcv_iv_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View room = list.getSupportFragmentManager().findFragmentByTag("allMemberAudioSettingView").getView().findViewById(R.id.switch_waiting_room);
        // The switch is driven by dispatching a raw ACTION_UP event at (0, 0) with zero times, not
        // by performClick.
        room.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void hostOpensAdmitsRemovesAndCloses() throws Exception {
        String firstSid = signedIn("13700000191"), secondSid = signedIn("13700000193");
        // Both ids are the same phone number, so the app is the host. start(2) joins with role 2.
        MeetingServer server = new MeetingServer("13700000192", "13700000192"); // the app hosts the meeting
        server.start(2);
        // The list screen opens only after the meeting socket is connected, so the switch's
        // request has somewhere to go.
        waitFor(() -> MeetingManager.getInstance().isConnected());
        ElsaviaMeetingAttendeeListActivity list = Robolectric.buildActivity(ElsaviaMeetingAttendeeListActivity.class).setup().get();
        toggleWaitingRoom(list); // open
        // The flag changes only after the server answers, so the test polls before checking the
        // toast.
        waitFor(() -> MeetingConfig.waitingRoomOn);
        assertEquals("已开启等候室", ShadowToast.getTextOfLatestToast());

        // Both waiters join after the room is open, so each should appear in the waiting-room tab.
        StringBuffer first = waiting(server, firstSid), second = waiting(server, secondSid);
        TextView tab = list.findViewById(R.id.tv_waiting_room);
        // The tab label carries the waiting count in full-width parentheses. The test waits until
        // it reads 2 before laying out the rows.
        waitFor(() -> "等候室（2）".equals(tab.getText().toString()));
        RecyclerView rows = list.findViewById(R.id.recycler_view_waiting_room);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1000, 2000);
        rows.getChildAt(0).findViewById(R.id.rl_call).performClick(); // admit one
        // Removing asks for confirmation. The dialog's confirm button is found by position: child
        // 1 of the content root's fifth child.
        rows.getChildAt(1).findViewById(R.id.tv_remove).performClick(); // remove the other: confirmed
        ViewGroup ask = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) ask.getChildAt(4)).getChildAt(1).performClick();
        String in = "NTY_ENTER_MEETING", out = "NTY_REMOVE_WAITING_ROOM"; // the rows' order is the server's
        // The row order is the server's, so either waiter may be the admitted one. The condition
        // accepts both pairings: the first gets NTY_ENTER_MEETING and the second
        // NTY_REMOVE_WAITING_ROOM, or the reverse.
        waitFor(() -> first.indexOf(in) >= 0 ? second.indexOf(out) >= 0 : first.indexOf(out) >= 0 && second.indexOf(in) >= 0);

        // The same switch turns the waiting room off again.
        toggleWaitingRoom(list); // close
        waitFor(() -> !MeetingConfig.waitingRoomOn);
        assertEquals("已关闭等候室", ShadowToast.getTextOfLatestToast());
        // Closes the host's socket so it does not outlive this test.
        server.host.close();
    }
}
