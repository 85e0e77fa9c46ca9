/*
 * Robolectric tests of the in-meeting screen, driven against the real engine singletons ConfMgr
 * and ZoomSdkManager. Each test starts a hosted meeting through startMeeting, then acts through
 * views, private fields or direct handler calls. Background threads and the main looper both do
 * the work, so tests pair real sleeps with looper idling. The sleeps also satisfy the wall-clock
 * rules the screen and engine keep. The @After hook leaves the meeting because that engine state
 * is static and is shared by every test in the JVM.
 */
package com.elsavia.cloudmeetingsdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belrozo.videobox.JoinByURLActivity;
import com.belrozo.videobox.confapp.ConfMgr;
import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.audio.MeetingEventDispatcher;
import com.elsavia.cloudmeetingsdk.entity.OldVersionUserResult;
import com.elsavia.cloudmeetingsdk.entity.VoiceTextBean;
import com.elsavia.cloudmeetingsdk.view.popup.AttendeeListDialog;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import us.zoom.sdk.AuthCallback;
import us.zoom.sdk.AuthParams;
import us.zoom.sdk.MeetingInfoProvider;
import us.zoom.sdk.MeetingOptions;
import us.zoom.sdk.ZoomSdkInitParams;
import us.zoom.sdk.ZoomSdkManager;
import com.elsavia.tjcloudmeeting.MyApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ElsaviaMeetingActivityTest {
    /**
     * Runs only the main-looper tasks that are due now; it does not advance the clock, which is
     * why the tests use idleFor where delayed work must run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ends the meeting, so the engine stand-in (static state) is free for the next test in this JVM. */
    @After
    public void endMeeting() {
        MeetingInfoProvider meeting = ZoomSdkManager.getInstance().getAccountHelper();
        if (meeting != null) {
            meeting.leaveMeeting(true);
        }
        idle();
    }

    /** The signed-in host starts a meeting in the engine stand-in; the meeting screen it opens. */
    public static ElsaviaMeetingActivity startMeeting() throws Exception {
        // Its return value is not needed; the SDK reaches the backend through the domain set
        // below.
        backend.Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        MMKV.initialize(app);
        ZoomSdkManager sdk = ZoomSdkManager.getInstance();
        ZoomSdkInitParams init = new ZoomSdkInitParams();
        init.jwtToken = backend.Backend.sdkJwt(1);
        init.domain = "127.0.0.1";
        // Auth results are ignored; the idle after this call lets initialization complete on the
        // main looper before login.
        sdk.initialize(app, new AuthCallback() {
            public void onAuthResult(int result, int ptError) { }
            public void onAuthTokenExpired() { }
        }, init);
        idle();
        // engineAccount returns the login pair used by loginWithEmail, element 0 and element 1,
        // for a host account used only by this class.
        String[] host = backend.BackendTest.engineAccount("13600000011");
        sdk.loginWithEmail(host[0], host[1]);
        idle();
        AuthParams params = new AuthParams();
        params.meetingId = "987654321";
        sdk.getVideoConfHelper().startMeeting(app, params, new MeetingOptions());
        // startMeeting queues an intent for JoinByURLActivity; building that activity is what
        // launches the meeting screen checked next.
        Robolectric.buildActivity(JoinByURLActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ElsaviaMeetingActivity.class.getName(), next.getComponent().getClassName());
        // setup drives the screen through create, start and resume; the idle afterwards runs what
        // those lifecycle calls posted.
        ElsaviaMeetingActivity screen = Robolectric.buildActivity(ElsaviaMeetingActivity.class, next).setup().get();
        idle();
        return screen;
    }

    /** Invite copies the invitation text; once a hand is up, the raised-hands tip opens the participant list. */
    @Test
    public void inviteCopiesTheInvitationAndRaiseHandsOpensTheParticipants() throws Exception {
        ElsaviaMeetingActivity screen = startMeeting();
        // Waits past the 500 ms fast-click window, as before the camera tap further down, so the
        // invite click is not ignored.
        Thread.sleep(600);
        screen.findViewById(R.id.layout_invite).performClick();
        idle();
        // The click shows the invite dialog fragment through a transaction; executing pending
        // transactions makes findFragmentByTag("invite") find it.
        screen.getSupportFragmentManager().executePendingTransactions();
        ((androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("invite"))
                .getDialog().findViewById(R.id.layout_invite_sms).performClick();
        ClipboardManager cm = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text must contain the fixed Chinese invitation phrase.
        assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().contains("邀请您加入一场会议"));

        // Adds a remote user Bob and sends user command 41 from his node; the assertion below
        // expects the raised-hands tip to become visible after it.
        ConfMgr.getInstance().handleUserCmd(41, ConfMgr.getInstance().addRemoteUser("Bob").getNodeId());
        Thread.sleep(600);
        idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_raise).getVisibility());
        screen.findViewById(R.id.layout_raise).performClick();
        // Tapping the tip must start the attendee list activity, read as the screen's next started
        // activity.
        assertEquals(ElsaviaMeetingAttendeeListActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** The meeting server names an old-version attendee to remove: the host's screen removes it from the meeting. */
    @Test
    public void oldVersionAttendeeNamedForRemovalIsRemoved() throws Exception {
        ElsaviaMeetingActivity screen = startMeeting();
        // Bob is added first, and the idle lets the screen handle his join before the removal
        // request names him.
        long bob = ConfMgr.getInstance().addRemoteUser("Bob").getNodeId();
        idle();
        OldVersionUserResult.OldVersionAttendeesBean old = new OldVersionUserResult.OldVersionAttendeesBean();
        old.setKick(1);
        old.setTmpuserid(bob);
        OldVersionUserResult result = new OldVersionUserResult();
        result.setOldVersionAttendees(java.util.Collections.singletonList(old));
        ((MeetingEventDispatcher) ReflectionHelpers.getField(screen, "connection")).onOldVersionUsers(result);
        // Each round sleeps 100 ms of real time and advances the looper 500 ms; 20 rounds bound
        // the wait, and the loop ends once Bob is gone.
        for (int i = 0; i < 20 && ConfMgr.getInstance().getUserById(bob) != null; i++) {
            Thread.sleep(100); // the engine takes one user command per 500 ms (wall clock)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
        assertNull(ConfMgr.getInstance().getUserById(bob));
    }

    /** The subtitle attendee filter: a row tap reads the same list the rows show, also while a refresh runs. */
    @Test
    public void attendeeFilterRowsAndTapsReadTheSameList() throws Exception {
        ElsaviaMeetingActivity screen = startMeeting();
        VoiceTextBean text = new VoiceTextBean();
        text.setSn("1");
        text.setName("Bob");
        java.util.ArrayList<VoiceTextBean> texts = new java.util.ArrayList<>();
        texts.add(text);
        // Built with a single text from speaker Bob; after the worker and the main looper both
        // run, exactly one attendee row is expected.
        AttendeeListDialog dialog = new AttendeeListDialog(screen, texts);
        Thread.sleep(300); // the dialog's worker rebuilds the list
        java.util.List<?> attendees = ReflectionHelpers.getField(dialog, "attendees");
        androidx.recyclerview.widget.RecyclerView rows = dialog.findViewById(R.id.rv_attendee_list);
        // Compared before the main looper idles, so this holds while the refresh is still in
        // flight: the adapter count and the attendees field must never disagree.
        assertEquals(rows.getAdapter().getItemCount(), attendees.size());
        // Advancing the looper by one second runs the updates the worker posted, after which both
        // sides show the one attendee.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(1, attendees.size());
    }

    /** A closed attendee filter lets its worker go; shown again, it lists the speakers added meanwhile. */
    @Test
    public void closedAttendeeFilterLetsItsWorkerGoAndReopensWithNewSpeakers() throws Exception {
        ElsaviaMeetingActivity screen = startMeeting();
        java.util.ArrayList<VoiceTextBean> texts = new java.util.ArrayList<>();
        for (String name : new String[] {"Bob", "Carol"}) {
            VoiceTextBean text = new VoiceTextBean();
            text.setSn(name);
            text.setName(name);
            texts.add(text);
        }
        // Carol is held back so that the first showing lists only Bob; she is re-added later to
        // the same list object the dialog was given.
        VoiceTextBean carol = texts.remove(1);
        AttendeeListDialog dialog = new AttendeeListDialog(screen, texts);
        dialog.setOnParticipantDismissListener(list -> { });
        View root = screen.findViewById(android.R.id.content);
        dialog.showDialog(false, root, android.view.Gravity.BOTTOM, 0, 0);
        // Read after showDialog so that it captures the worker that this showing started; the
        // dismiss must let it end within the 2 s join.
        Thread worker = ReflectionHelpers.getField(dialog, "refreshWorker");
        dialog.dismiss();
        worker.join(2000);
        assertFalse(worker.isAlive());

        texts.add(carol);
        // The second showing must start a fresh worker that reads texts, which now holds both Bob
        // and Carol, giving two attendees.
        dialog.showDialog(false, root, android.view.Gravity.BOTTOM, 0, 0);
        Thread.sleep(300); // the dialog's worker rebuilds the list
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(2, ((java.util.List<?>) ReflectionHelpers.getField(dialog, "attendees")).size());
    }

    @Test
    public void startedMeetingOpensTheMeetingScreenWhoseMicCameraAndEndButtonsWork() throws Exception {
        ElsaviaMeetingActivity screen = startMeeting();
        ZoomSdkManager sdk = ZoomSdkManager.getInstance();
        MeetingInfoProvider meeting = sdk.getAccountHelper();
        // The expectation is the opposite of the state read before the tap, so the check holds
        // whatever the initial mute state is.
        boolean before = meeting.getSelfUserInfo().getAudioState().isMuted();
        screen.findViewById(R.id.layout_mute).performClick();
        idle();
        assertEquals(!before, meeting.getSelfUserInfo().getAudioState().isMuted());

        // my video as the engine stand-in has it (MeetingActivity.isVideoMuted reads ConfMgr)
        boolean sending = !screen.isVideoMuted();
        Thread.sleep(600); // taps closer than 500 ms apart are ignored (isFastClick, wall clock)
        screen.findViewById(R.id.layout_camera).performClick();
        idle();
        assertEquals(!sending, !screen.isVideoMuted());

        // the host leaves: the leave button offers "end meeting", which ends it in the engine
        assertTrue(ConfMgr.getInstance().isConfConnected());
        Thread.sleep(600);
        screen.findViewById(R.id.leave_meeting_video).performClick();
        idle();
        // The latest dialog is the one the leave button just opened; its end-meeting option ends
        // the conference.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_end_meeting).performClick();
        // Polls at most 100 rounds of idle plus 20 ms while the engine disconnects.
        for (int i = 0; i < 100 && ConfMgr.getInstance().isConfConnected(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertFalse(ConfMgr.getInstance().isConfConnected());
    }
}
