package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.SimpleInMeetingActivity;
import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.view.ConfChatListViewForWaitingRoom;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class WaitingRoomChatTest {

    @After
    public void leave() {
        ConfMgr.getInstance().leaveConference();
    }

    @Test
    public void hostMessagesReachTheWaitingRoomChat() {
        ZmAppContext.attachContext(RuntimeEnvironment.getApplication());
        ConfMgr.getInstance().joinConference(31337L, "Guest", null, null, false);
        shadowOf(Looper.getMainLooper()).idle();
        CmmUser host = ConfMgr.getInstance().addRemoteUser("Host");
        ConfActivity conf = Robolectric.buildActivity(ConfActivity.class).setup().get();

        WaitingRoomChatFragment.show(conf);
        Intent started = shadowOf(conf).getNextStartedActivity();
        SimpleInMeetingActivity page = Robolectric.buildActivity(SimpleInMeetingActivity.class, started).setup().get();

        ConfMgr.getInstance().receiveChatMessage(host.getNodeId(), "Please wait, starting soon");
        shadowOf(Looper.getMainLooper()).idle();

        ConfChatListViewForWaitingRoom list = page.findViewById(R.id.chatListView);
        assertEquals(1, list.getMessageCount());
        assertEquals("Host: Please wait, starting soon", list.getAdapter().getItem(0));
    }
}
