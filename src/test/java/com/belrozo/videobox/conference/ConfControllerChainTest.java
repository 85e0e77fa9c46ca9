/*
 * Drives a started meeting screen with engine-side events and checks that they reach both the
 * screen and the chat page. A native status message makes a recording reminder dialog appear. Chat
 * messages from two remote users raise an unread badge, and opening chat from the More popup
 * clears it. The chat list then holds the messages received both before and after it opened. Each
 * step idles the main looper before asserting, and tearDown leaves any meeting so the next test
 * starts with none.
 */
package com.belrozo.videobox.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belrozo.videobox.SimpleInMeetingActivity;
import com.belrozo.videobox.common.listener.ConfProcessListenerMgr;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.conference.listener.state.CmdResult;
import com.belrozo.videobox.conference.message.NativeMsg;
import com.belrozo.videobox.conference.message.NativeMsgType;
import com.belrozo.videobox.dialog.RecordingReminderDialog;
import com.belrozo.videobox.view.ConfChatListViewForWaitingRoom;
import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.ui.activity.ElsaviaMeetingActivity;
import com.elsavia.cloudmeetingsdk.ui.activity.ElsaviaMeetingActivityTest;
import com.elsavia.tjcloudmeeting.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import us.zoom.sdk.MeetingInfoProvider;
import us.zoom.sdk.ZoomSdkManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ConfControllerChainTest {

    /**
     * Runs every task queued on the main looper, where listener callbacks and fragment
     * transactions land in these tests.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // The helper is checked for null first, so teardown also passes when no meeting was set
        // up; idling afterwards flushes whatever the leave posted.
        MeetingInfoProvider meeting = ZoomSdkManager.getInstance().getAccountHelper();
        if (meeting != null) {
            meeting.leaveMeeting(true);
        }
        idle();
    }

    /** The program's meeting screen sets the controller chain going: engine messages reach its sessions and its chat. */
    @Test
    public void engineMessagesReachTheMeetingScreenAndItsChat() throws Exception {
        ElsaviaMeetingActivity screen = ElsaviaMeetingActivityTest.startMeeting();

        // the engine reports that the meeting is being recorded: the dialog session shows the reminder
        ConfProcessListenerMgr.getInstance().onConfNativeMsg(
                new NativeMsg<>(NativeMsgType.CONF_CMD_STATUS_CHANGED, new CmdResult(80, 0L)));
        // Idling lets the listener manager's dispatch and the reminder dialog's fragment
        // transaction finish before the tag lookup.
        idle();
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag(RecordingReminderDialog.class.getName()));

        // two messages from other participants while the chat is closed: the badge counts them
        CmmUser ann = ConfMgr.getInstance().addRemoteUser("Ann");
        CmmUser bob = ConfMgr.getInstance().addRemoteUser("Bob");
        ConfMgr.getInstance().receiveChatMessage(ann.getNodeId(), "hello");
        ConfMgr.getInstance().receiveChatMessage(bob.getNodeId(), "hi all");
        idle();
        // Example: two messages arrived while chat was closed, so the badge is visible and reads
        // "2".
        TextView badge = screen.findViewById(R.id.tv_red_view);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());

        // More -> Chat: the badge clears and the chat shows what the participants wrote and write
        screen.findViewById(R.id.layout_more).performClick();
        // The More tap opens a popup window, not an activity, so the chat row is reached through
        // the latest popup's content view; its click records a started intent, from which the chat
        // page is built.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_chat).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        SimpleInMeetingActivity page = Robolectric.buildActivity(SimpleInMeetingActivity.class, chat).setup().get();
        // The badge is already gone once the chat page is set up, before any new message arrives.
        assertEquals(View.GONE, badge.getVisibility());
        ConfMgr.getInstance().receiveChatMessage(ann.getNodeId(), "can you hear me?");
        ConfMgr.getInstance().receiveChatMessage(bob.getNodeId(), "yes");
        idle();
        ConfChatListViewForWaitingRoom list = page.findViewById(R.id.chatListView);
        assertEquals(4, list.getMessageCount()); // with the two received while it was closed
        // Rows read as the sender's name, a colon and the text, in arrival order, so index 3 is
        // the last message delivered.
        assertEquals("Bob: yes", list.getAdapter().getItem(3));
    }
}
