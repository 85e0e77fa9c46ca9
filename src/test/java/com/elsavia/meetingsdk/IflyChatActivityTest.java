/*
 * Checks the in-meeting chat screen against the ChatController singleton, which is cleared and
 * seeded before the activity opens. A later message is added to the controller and announced with
 * an EventBus ChatEvent, and the list then grows to two. Sending with no meeting server shows
 * "服务异常，请稍后重试" and leaves the typed text in the input.
 */
package com.elsavia.meetingsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.common.entity.ChatMessageEntity;
import com.elsavia.meetingsdk.entity.event.ChatEvent;
import com.elsavia.meetingsdk.view.activity.IflyChatActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import g5.MeetingConfig;
import manager.ChatController;

/** In-meeting chat: messages so far and arriving ones are listed; nothing is sent without the meeting server. */
@RunWith(RobolectricTestRunner.class)
public class IflyChatActivityTest {

    /**
     * Every message gets the same display name and the current time; only the sender id and text
     * vary.
     */
    private static ChatMessageEntity message(String from, String text) {
        ChatMessageEntity m = new ChatMessageEntity();
        m.setSourceAccountId(from);
        m.setName("张三");
        m.setMessage(text);
        m.setTimeStamp(System.currentTimeMillis());
        return m;
    }

    @Test
    public void listsMessagesAndKeepsTextWhenServerIsDown() {
        MeetingConfig.userId = "1";
        MeetingConfig.accountId = "1";
        MeetingConfig.role = 8;
        // Cleared because the singleton keeps its messages across tests.
        ChatController.getInstance().clear();
        ChatController.getInstance().getMessages().add(message("2", "你好"));
        IflyChatActivity chat = Robolectric.buildActivity(IflyChatActivity.class).setup().get();
        RecyclerView list = chat.findViewById(R.id.recyclerView_chat);
        assertEquals(1, list.getAdapter().getItemCount());

        ChatMessageEntity reply = message("2", "开会了");
        // The message goes into the controller's list before the event is posted, so the adapter
        // finds it when it refreshes.
        ChatController.getInstance().getMessages().add(reply);
        EventBus.getDefault().post(new ChatEvent(reply));
        // Idles the main looper so any delivery or refresh posted there runs before the count is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());

        EditText input = chat.findViewById(R.id.edtMessage);
        input.setText("收到");
        chat.findViewById(R.id.btnSend).performClick();
        assertEquals("服务异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        // The failed send leaves the typed text in place, so it can be sent again.
        assertEquals("收到", input.getText().toString());
    }
}
