package com.elsavia.meetingsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.elsavia.meetingsdk.view.activity.IflyMeetingActivity;
import com.iflytek.xrtcsdk.conference.IXRTCCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import g5.MeetingConfig;

/** Job 1: the meeting screen joins the room on the engine stand-in, lists who is in it, mutes and leaves. */
@RunWith(RobolectricTestRunner.class)
public class IflyMeetingActivityTest {

    @Test
    public void joinsListsMutesAndLeaves() {
        MeetingConfig.userId = "1";
        MeetingConfig.accountId = "1";
        MeetingConfig.meetingId = "100";
        MeetingConfig.meetingNumber = "100";
        MeetingConfig.meetingName = "周会";
        MeetingConfig.wsUrl = "ws://127.0.0.1:9/meeting";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        IflyMeetingActivity meeting = Robolectric.buildActivity(IflyMeetingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(meeting.memberMap.containsKey("1") && IXRTCCloud.getInstance().isInRoom());

        IXRTCCloud.getInstance().addRemoteUser("2", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(meeting.memberMap.containsKey("2"));
        assertEquals(2, meeting.memberAdapter.getItemCount());

        // what the microphone button runs once the permission is granted
        meeting.toggleAudio(true, true, "1");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MeetingConfig.micOn && IXRTCCloud.getInstance().isLocalAudioOn());
        meeting.toggleAudio(false, true, "1");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!MeetingConfig.micOn && !IXRTCCloud.getInstance().isLocalAudioOn());

        meeting.leaveMeeting();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!IXRTCCloud.getInstance().isInRoom());
        // the engine's onExitRoom finishes the screen
        assertTrue(meeting.isFinishing());
    }
}
