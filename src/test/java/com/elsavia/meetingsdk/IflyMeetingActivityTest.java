package com.elsavia.meetingsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.elsavia.common.entity.SwitchWhiteBoardEntity;
import com.elsavia.meetingsdk.view.activity.IflyMeetingActivity;
import com.elsavia.meetingsdk.widget.MeetingVideoView;
import com.iflytek.xrtcsdk.conference.IXRTCCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import g5.MeetingConfig;

/** Job 1: the meeting screen joins the room on the engine stand-in, lists who is in it, mutes, turns the camera
 * on and off, shows a shared screen and the whiteboard, and leaves. */
@RunWith(RobolectricTestRunner.class)
public class IflyMeetingActivityTest {

    @Test
    public void joinsListsMutesAndLeaves() {
        IflyMeetingActivity meeting = joined();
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

    private static IflyMeetingActivity joined() {
        MeetingConfig.userId = "1";
        MeetingConfig.accountId = "1";
        MeetingConfig.meetingId = "100";
        MeetingConfig.meetingNumber = "100";
        MeetingConfig.meetingName = "周会";
        MeetingConfig.wsUrl = "ws://127.0.0.1:9/meeting";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA);
        IflyMeetingActivity meeting = Robolectric.buildActivity(IflyMeetingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return meeting;
    }

    @Test
    public void cameraOnAndOff() {
        IflyMeetingActivity meeting = joined();
        MeetingVideoView local = meeting.memberMap.get("1").getMeetingVideoView();
        // what the camera button runs once the permission is granted
        meeting.toggleVideo(MeetingConfig.videoOn, "1");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MeetingConfig.videoOn && IXRTCCloud.getInstance().isLocalPreviewing());
        assertEquals("1", local.getPlayVideoView().getUserId());
        meeting.toggleVideo(MeetingConfig.videoOn, "1");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MeetingConfig.videoOn || IXRTCCloud.getInstance().isLocalPreviewing() || local.isPlaying());
    }

    @Test
    public void shareViewShowsTheSharersStream() {
        IflyMeetingActivity meeting = joined();
        IXRTCCloud.getInstance().addRemoteUser("2", true);
        IXRTCCloud.getInstance().addRemoteUser("*sub_2", true);
        shadowOf(Looper.getMainLooper()).idle();
        MeetingVideoView share = meeting.memberMap.get("*sub_2").getMeetingVideoView();
        assertEquals(meeting.sharePage, meeting.pageViews.get(meeting.viewPager.getCurrentItem()));
        assertEquals(meeting.zoomController, share.getParent());
        assertEquals("2", share.getPlayVideoView().getUserId());

        IXRTCCloud.getInstance().removeRemoteUser("*sub_2");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(meeting.pageViews.contains(meeting.sharePage) || meeting.memberMap.containsKey("*sub_2"));
        assertNull(share.getParent());
    }

    @Test
    public void whiteboardOpensAndCloses() {
        IflyMeetingActivity meeting = joined();
        SwitchWhiteBoardEntity on = new SwitchWhiteBoardEntity();
        on.setOperatorAid("2");
        on.setWhiteBoardShareStatus("on");
        meeting.engineListener.onWhiteBoardSwitch(on);
        WebView board = meeting.whiteBoardWebView;
        assertEquals(View.VISIBLE, board.getVisibility());
        assertTrue(shadowOf(board).getLastLoadedUrl().contains("whiteboard/index.html"));

        // the board page ends the share
        ((IflyMeetingActivity.WhiteboardJsBridge) shadowOf(board).getJavascriptInterface("android"))
                .changeState("{\"type\":\"endCollab\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, board.getVisibility());
    }

    @Test
    public void micButtonAsksThroughPermissionX() {
        IflyMeetingActivity meeting = joined();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        meeting.findViewById(R.id.ll_audio).performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(meeting).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, ask.requestedPermissions[0]);

        // the user allows it: PermissionX hands the grant on and the mic opens; a second click mutes again
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        meeting.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MeetingConfig.micOn && IXRTCCloud.getInstance().isLocalAudioOn());
        meeting.findViewById(R.id.ll_audio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MeetingConfig.micOn);
    }
}
