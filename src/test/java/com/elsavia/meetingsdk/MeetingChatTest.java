/*
 * Exercises the meeting chat from end to end. A MeetingServer creates the meeting with its own
 * host socket, and the app joins it as an attendee (role 8). A message the host sends is counted
 * as unread on the bottom bar until the tools popup opens the chat screen. Messages typed there
 * then reach the host socket, the host's replies land in the same list, and text that is only
 * spaces leaves the send button disabled.
 */
package com.elsavia.meetingsdk;

import static com.elsavia.mainmodule.MainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.meetingsdk.view.activity.IflyChatActivity;
import com.elsavia.meetingsdk.view.activity.IflyMeetingActivity;
import com.iflytek.xrtcsdk.conference.IXRTCCloud;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import service.MeetingManager;

/** The meeting's chat: a message from the host shows as unread; the tools popup opens the chat; messages go both ways
 * through the meeting; an empty one is not sent. */
@RunWith(RobolectricTestRunner.class)
public class MeetingChatTest {

    /**
     * Runs once for the class, before the MeetingServer constructor posts createMeeting to the
     * backend.
     */
    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @Test
    public void messagesGoBothWaysAndEmptyIsNotSent() throws Exception {
        MeetingServer server = new MeetingServer("13700000151", "13700000152");
        IflyMeetingActivity meeting = server.start(8).get();
        waitFor(() -> MeetingManager.getInstance().isConnected());
        // Makes the host a remote user in the engine's room before its first chat message is sent.
        IXRTCCloud.getInstance().addRemoteUser(server.hostId, true);

        server.host.send("{\"command\":\"CHAT\",\"data\":{\"message\":\"大家好\"}}");
        // waitFor keeps the app's looper running until the check holds, so the socket message can
        // reach the screen. counter is the unread count, which is 1 after one message.
        waitFor(() -> meeting.counter == 1);
        assertEquals("1", ((TextView) meeting.bottomBarView.findViewById(R.id.vmbb_tv_redpoint)).getText().toString());

        // The popup's first child is the chat entry, which the later intent check confirms.
        meeting.bottomBarView.findViewById(R.id.ll_more).performClick();
        ((ViewGroup) meeting.meetingActionController.getContentView()).getChildAt(0).performClick();
        // The click only records the intent on the shadow; the chat screen is built from that
        // intent below.
        Intent open = shadowOf(meeting).getNextStartedActivity();
        assertEquals(IflyChatActivity.class.getName(), open.getComponent().getClassName());
        // Opening the chat clears the unread count even before the chat activity is created.
        assertEquals(0, meeting.counter);
        IflyChatActivity chat = Robolectric.buildActivity(IflyChatActivity.class, open).setup().get();
        RecyclerView list = chat.findViewById(R.id.recyclerView_chat);
        // The message that came in before the screen opened is already in its list.
        assertEquals(1, list.getAdapter().getItemCount());

        EditText input = chat.findViewById(R.id.edtMessage);
        input.setText("收到");
        chat.findViewById(R.id.btnSend).performClick();
        // The count grows 2, 3, 4 as the app and the host take turns, so sent and received
        // messages share one list.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        server.host.send("{\"command\":\"CHAT\",\"data\":{\"message\":\"十点开始\"}}");
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        input.setText("好的");
        chat.findViewById(R.id.btnSend).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // hostGot holds every raw frame the host socket received. Exactly 2 frames hold either
        // text, so each reply was sent once.
        waitFor(() -> server.hostGot.stream().filter(m -> m.contains("收到") || m.contains("好的")).count() == 2); // the host got both

        // The button's state follows the text as it is typed, so no click is needed to see it turn
        // off.
        input.setText("  "); // nothing to send: the button stays off
        assertFalse(chat.findViewById(R.id.btnSend).isEnabled());
        server.host.close();
    }
}
