package com.elsavia.meetingsdk;

import static com.elsavia.mainmodule.MainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elsavia.common.entity.InvitedUserEntity;
import com.elsavia.common.entity.NotifyKickEntity;
import com.elsavia.meetingsdk.entity.MemberEntity;
import com.elsavia.meetingsdk.view.activity.IflyMeetingActivity;
import com.elsavia.meetingsdk.widget.MeetingVideoView;
import com.iflytek.xrtcsdk.conference.IXRTCCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import c7.TimeUtils2;
import g5.MeetingConfig;
import service.MeetingManager;

/** Job 1: the meeting screen joins the room on the engine stand-in, lists who is in it, mutes, turns the camera
 * on and off, shows a shared screen and the whiteboard, and leaves. */
@RunWith(RobolectricTestRunner.class)
public class IflyMeetingActivityTest {

    private static long phone = 13700000211L;

    @Test
    public void joinsListsMutesAndLeaves() throws Exception {
        // a password with '#': the meeting socket still takes the join and names the host
        IflyMeetingActivity meeting = new MeetingServer(String.valueOf(phone++), String.valueOf(phone++), "xK9#1357").start(8).get();
        waitFor(() -> meeting.realName != null && MeetingManager.getInstance().isConnected());
        assertTrue(meeting.memberMap.containsKey(MeetingConfig.userId) && IXRTCCloud.getInstance().isInRoom());
        assertEquals(MeetingConfig.meetingId, IXRTCCloud.getInstance().getRoomId()); // the room the start named

        IXRTCCloud.getInstance().addRemoteUser("2", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(meeting.memberMap.containsKey("2"));
        assertEquals(2, meeting.memberAdapter.getItemCount());

        // what the microphone button runs once the permission is granted
        meeting.toggleAudio(true, true, MeetingConfig.userId);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MeetingConfig.micOn && IXRTCCloud.getInstance().isLocalAudioOn());
        meeting.toggleAudio(false, true, MeetingConfig.userId);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!MeetingConfig.micOn && !IXRTCCloud.getInstance().isLocalAudioOn());
        IXRTCCloud.getInstance().removeRemoteUser("2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, meeting.memberAdapter.getItemCount());

        meeting.leaveMeeting();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!IXRTCCloud.getInstance().isInRoom());
        // the engine's onExitRoom finishes the screen
        assertTrue(meeting.isFinishing());
    }

    /** The app joins a meeting of the backend stand-in through the start, its host in it on its own socket. */
    private static IflyMeetingActivity joined() throws Exception {
        IflyMeetingActivity meeting = new MeetingServer(String.valueOf(phone++), String.valueOf(phone++)).start(8).get();
        waitFor(() -> MeetingManager.getInstance().isConnected());
        return meeting;
    }

    @Test
    public void cameraOnAndOff() throws Exception {
        IflyMeetingActivity meeting = joined();
        MeetingVideoView local = meeting.memberMap.get(MeetingConfig.userId).getMeetingVideoView();
        // the camera button (the permission is granted)
        meeting.findViewById(R.id.ll_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MeetingConfig.videoOn && IXRTCCloud.getInstance().isLocalPreviewing());
        assertEquals(MeetingConfig.userId, local.getPlayVideoView().getUserId());
        Thread.sleep(1100); // the button ignores a second click within a second
        meeting.findViewById(R.id.ll_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MeetingConfig.videoOn || IXRTCCloud.getInstance().isLocalPreviewing() || local.isPlaying());
    }

    @Test
    public void shareViewShowsTheSharersStream() throws Exception {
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

        IXRTCCloud.getInstance().addRemoteUser("*sub_2", true); // a new share: its page shows again
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, meeting.sharePage.getVisibility());
    }

    @Test
    public void whiteboardOpensAndCloses() throws Exception {
        MeetingServer server = new MeetingServer("13700000171", "13700000172");
        IflyMeetingActivity meeting = server.start(8).get();
        waitFor(() -> MeetingManager.getInstance().isConnected());
        // the host opens the board: the backend tells the room; the page is told the meeting and who shares it
        server.host.send("{\"command\":\"SWITCH_WHITEBOARD\",\"data\":{\"open\":true}}");
        WebView board = meeting.whiteBoardWebView;
        waitFor(() -> board.getVisibility() == View.VISIBLE);
        assertTrue(shadowOf(board).getLastLoadedUrl().contains("whiteboard/index.html?meetingId=" + MeetingConfig.meetingId
                + "&sharerId=" + server.hostId + "&"));
        // and closes it: the board goes
        server.host.send("{\"command\":\"SWITCH_WHITEBOARD\",\"data\":{\"open\":false}}");
        waitFor(() -> board.getVisibility() == View.GONE);

        server.host.send("{\"command\":\"SWITCH_WHITEBOARD\",\"data\":{\"open\":true}}");
        waitFor(() -> board.getVisibility() == View.VISIBLE);

        // the board page ends the share
        ((IflyMeetingActivity.WhiteboardJsBridge) shadowOf(board).getJavascriptInterface("android"))
                .changeState("{\"type\":\"endCollab\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, board.getVisibility());
        server.hostGets("NTY_SWITCH_WHITEBOARD"); // and the room is told
        server.host.close();
    }

    /** The custom layout names an invited user who has joined and one who has not: both get a window. */
    @Test
    public void customLayoutTakesInvitedUsersAfterOneWhoJoined() throws Exception {
        IflyMeetingActivity meeting = joined();
        MemberEntity joinedOne = new MemberEntity();
        joinedOne.setRealUserId("2");
        meeting.memberManager.addMember(joinedOne);
        InvitedUserEntity invitedJoined = new InvitedUserEntity(), invitedAway = new InvitedUserEntity();
        invitedJoined.setUserId("2");
        invitedAway.setUserId("3");
        meeting.memberManager.setInvitedUsers(Arrays.asList(invitedJoined, invitedAway));
        meeting.attendeeUserIds.addAll(Arrays.asList("2", "3"));
        meeting.memberList.clear();
        meeting.collectCustomLayoutMembers(true);
        assertEquals(2, meeting.memberList.size());
        assertEquals("3", meeting.memberList.get(1).getRealUserId());
    }

    @Test
    public void pictureInPictureHidesTheBarsAndLeaves() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        IflyMeetingActivity meeting = joined();
        meeting.findViewById(R.id.img_pip).performClick();
        assertTrue(meeting.isInPictureInPictureMode());
        assertEquals(View.GONE, meeting.headBarView.getVisibility());
        assertEquals(View.GONE, meeting.bottomBarView.getVisibility());
        meeting.onPictureInPictureModeChanged(true); // what the system calls
        meeting.onPictureInPictureModeChanged(false);
        // back in the screen: the sharer's name label gets its 2 dp inset again
        assertEquals(2, ((ViewGroup.MarginLayoutParams) meeting.topRoleLayout.getLayoutParams()).leftMargin);
    }

    @Test
    public void micButtonAsksThroughPermissionX() throws Exception {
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

    @Test
    public void shareStartsOnceTheOverlayIsAllowed() throws Exception {
        IflyMeetingActivity meeting = joined();
        ShadowSettings.setCanDrawOverlays(false);
        meeting.onScreenShareClick(); // asks for the overlay first
        ViewGroup ask = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ShadowSettings.setCanDrawOverlays(true); // the user allows it
        ((ViewGroup) ask.getChildAt(4)).getChildAt(1).performClick(); // 确定
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, meeting.screenShareView.getVisibility()); // the share has started
    }

    /** A remote share starts while the user shares the screen: the user's share stops and the remote one takes the focus. */
    @Test
    public void remoteShareTakesOverTheUsersShare() throws Exception {
        IflyMeetingActivity meeting = joined();
        ShadowSettings.setCanDrawOverlays(true);
        meeting.onScreenShareClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, meeting.screenShareView.getVisibility());
        IXRTCCloud.getInstance().addRemoteUser("2", true);
        IXRTCCloud.getInstance().addRemoteUser("*sub_2", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, meeting.screenShareView.getVisibility());
        assertEquals("2", meeting.currentFocusId);
    }

    /** A share the user stopped can be started again. */
    @Test
    public void aStoppedShareStartsAgain() throws Exception {
        IflyMeetingActivity meeting = joined();
        ShadowSettings.setCanDrawOverlays(true);
        meeting.onScreenShareClick();
        shadowOf(Looper.getMainLooper()).idle();
        meeting.stopScreenShare(); // the share window's stop button
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, meeting.screenShareView.getVisibility());
        meeting.onScreenShareClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, meeting.screenShareView.getVisibility());
    }

    /** Once the room is entered the meeting clock counts the seconds. */
    @Test
    public void meetingClockRunsOnceEntered() throws Exception {
        IflyMeetingActivity meeting = joined();
        long start = meeting.conferenceDuration;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(start + 3000, meeting.conferenceDuration);
        assertEquals(TimeUtils2.formatDuration(meeting.conferenceDuration), meeting.headBarView.conferenceTimeText.getText().toString());
    }

    /** A kick notice once a host has joined is read against the host ids. */
    @Test
    public void kickNoticeAfterAHostJoined() throws Exception {
        IflyMeetingActivity meeting = joined();
        MeetingManager.getInstance().dispatch("{\"command\":\"JOIN_MEETING\",\"data\":{\"accountId\":\"5\",\"name\":\"Host\",\"role\":3}}");
        NotifyKickEntity kick = new NotifyKickEntity();
        kick.setTargetAccountId(5);
        meeting.engineListener.onNotifyKick(kick);
    }

    /** An attendee taps copy H.323 while the meeting is locked: a notice says the host must unlock it. */
    @Test
    public void attendeesH323CopyInALockedMeetingGetsTheNotice() throws Exception {
        IflyMeetingActivity meeting = joined();
        meeting.showLockedMeetingDialog(true, false); // what the button runs while the meeting is locked
        assertTrue(meeting.lockedMeetingDialog.isShowing() && "知道了".equals(meeting.lockedMeetingDialog.getPositiveText()));
    }

    /** The host copies the invite from the meeting number's panel while the meeting is locked: unlocking copies the invite. */
    @Test
    public void unlockAndCopyInTheMeetingPanelCopiesTheInvite() throws Exception {
        IflyMeetingActivity meeting = new MeetingServer("13700000251", "13700000251").start(2).get(); // the app hosts
        waitFor(() -> MeetingManager.getInstance().isConnected());
        MeetingConfig.isLocked = true;
        try {
            meeting.showMeetingInfo(false); // the meeting number in the head bar
            meeting.meetingInfoFragment.getContentView().findViewById(R.id.tv_copy_info).performClick();
        } finally {
            MeetingConfig.isLocked = false;
        }
        ArrayList<View> unlock = new ArrayList<>();
        meeting.lockedMeetingDialog.getWindow().getDecorView().findViewsWithText(unlock, "解锁并复制", View.FIND_VIEWS_WITH_TEXT);
        unlock.get(0).performClick();
        String copied = meeting.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied.contains("邀请您加入"));
    }

    /** Picture-in-picture from gallery mode with the camera off leaves the camera off. */
    @Test
    public void pictureInPictureFromGalleryKeepsTheCameraOff() throws Exception {
        IflyMeetingActivity meeting = joined();
        assertFalse(MeetingConfig.videoOn || IXRTCCloud.getInstance().isLocalPreviewing());
        MeetingConfig.isGalleryMode = true;
        try {
            meeting.onPictureInPictureModeChanged(true); // what the system calls
            assertFalse(IXRTCCloud.getInstance().isLocalPreviewing());
        } finally {
            MeetingConfig.isGalleryMode = false;
            meeting.onPictureInPictureModeChanged(false);
        }
    }
}
