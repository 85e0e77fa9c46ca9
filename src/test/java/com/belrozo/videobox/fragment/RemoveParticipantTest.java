/*
 * Checks that a host can remove a participant. After joining conference 555 as Host and adding a
 * remote Guest, ZmRemoveParticipantMgr opens the picker by starting SimpleInMeetingActivity from
 * ConfActivity. The test builds that activity from the recorded intent, picks the only row and
 * confirms with the footer button. The leave method runs afterward so the conference does not
 * carry into other tests.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.SimpleInMeetingActivity;
import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.meeting.ZmRemoveParticipantMgr;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class RemoveParticipantTest {

    @After
    public void leave() {
        ConfMgr.getInstance().leaveConference();
    }

    @Test
    public void hostRemovesChosenParticipant() {
        ZmAppContext.attachContext(RuntimeEnvironment.getApplication());
        ConfMgr.getInstance().joinConference(555L, "Host", null, null, true);
        shadowOf(Looper.getMainLooper()).idle();
        CmmUser guest = ConfMgr.getInstance().addRemoteUser("Guest");
        ConfActivity conf = Robolectric.buildActivity(ConfActivity.class).setup().get();

        // Robolectric only records the start, so the page is built from the recorded intent.
        ZmRemoveParticipantMgr.getInstance().startRemove(conf);
        Intent started = shadowOf(conf).getNextStartedActivity();
        assertEquals(SimpleInMeetingActivity.class.getName(), started.getComponent().getClassName());
        SimpleInMeetingActivity page = Robolectric.buildActivity(SimpleInMeetingActivity.class, started).setup().get();

        ListView list = page.findViewById(R.id.listView);
        // There are two users in the meeting but the list has one row. Selecting that row enables
        // the footer button.
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertTrue(page.findViewById(R.id.footerButton).isEnabled());
        page.findViewById(R.id.footerButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The removed guest can no longer be found by node id, and the picker finishes.
        assertNull(ConfMgr.getInstance().getUserById(guest.getNodeId()));
        assertTrue(page.isFinishing());
    }
}
