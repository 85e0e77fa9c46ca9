/*
 * Robolectric tests of the participant list screen for a host. Each test starts a hosted meeting
 * in the engine singletons through startMeetingAsHost, adds remote users through ConfMgr, and
 * opens ElsaviaMeetingAttendeeListActivity directly. The tests check remove, lock, make-host and
 * mute-all, and the list's reaction to a sticky HostEntity on the default EventBus. They also
 * check that the rows and the participantList field agree while a refresh runs on the list's
 * worker. The @After hook leaves the meeting, and the sticky-event test cleans up the bus, so
 * later tests start from a clean shared state.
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
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belrozo.videobox.JoinByURLActivity;
import com.belrozo.videobox.confapp.ConfMgr;
import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.entity.HostEntity;
import com.elsavia.cloudmeetingsdk.entity.ParticipantBean;
import com.elsavia.cloudmeetingsdk.entity.Refresh;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.AuthCallback;
import us.zoom.sdk.AuthParams;
import us.zoom.sdk.MeetingInfoProvider;
import us.zoom.sdk.MeetingOptions;
import us.zoom.sdk.ZoomSdkInitParams;
import us.zoom.sdk.ZoomSdkManager;
import com.elsavia.tjcloudmeeting.MyApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ElsaviaMeetingAttendeeListActivityTest {
    /**
     * Runs only the main-looper tasks that are due now, without advancing the clock.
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

    /** The signed-in host starts a meeting in the engine stand-in (as ZoomMeetingManager does). */
    private static void startMeetingAsHost() {
        // Unlike ElsaviaMeetingActivityTest.startMeeting, this neither starts the backend nor
        // grants permissions, and it uses a separate host account.
        Application app = RuntimeEnvironment.getApplication();
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        MMKV.initialize(app);
        ZoomSdkManager sdk = ZoomSdkManager.getInstance();
        ZoomSdkInitParams init = new ZoomSdkInitParams();
        init.jwtToken = backend.Backend.sdkJwt(1);
        init.domain = "127.0.0.1";
        sdk.initialize(app, new AuthCallback() {
            public void onAuthResult(int result, int ptError) { }
            public void onAuthTokenExpired() { }
        }, init);
        idle();
        String[] host = backend.BackendTest.engineAccount("13600000012");
        sdk.loginWithEmail(host[0], host[1]);
        idle();
        AuthParams params = new AuthParams();
        params.meetingId = "987654321";
        sdk.getVideoConfHelper().startMeeting(app, params, new MeetingOptions());
        // Building JoinByURLActivity from the queued intent starts the meeting; the meeting-screen
        // intent it launches next is left unbuilt, since these tests open the list activity
        // directly.
        Robolectric.buildActivity(JoinByURLActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        idle();
    }

    /**
     * Searches the view tree depth-first and returns the first view with id meeting_list_root
     * whose tag is a ParticipantBean of the given name, or null when no bound row matches.
     */
    private static View row(View v, String name) {
        if (v.getId() == R.id.meeting_list_root && v.getTag() instanceof ParticipantBean && name.equals(((ParticipantBean) v.getTag()).getName())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = row(((ViewGroup) v).getChildAt(i), name);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The host removes one participant (its menu), locks the meeting, and makes another participant host. */
    @Test
    public void hostRemovesOneLocksTheMeetingAndMakesAnotherHost() throws Exception {
        startMeetingAsHost();
        long bob = ConfMgr.getInstance().addRemoteUser("Bob").getNodeId();
        long carol = ConfMgr.getInstance().addRemoteUser("Carol").getNodeId();
        idle();
        ElsaviaMeetingAttendeeListActivity list = Robolectric.buildActivity(ElsaviaMeetingAttendeeListActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        androidx.recyclerview.widget.RecyclerView rv = list.findViewById(R.id.meeting_list_recycler_view);
        // Waits for three rows, the host plus Bob and Carol, with at most 100 rounds of idle and a
        // 20 ms sleep.
        for (int i = 0; i < 100 && rv.getAdapter().getItemCount() < 3; i++) {
            idle();
            Thread.sleep(20);
        }
        // the list is short in Robolectric's window: lay it out tall enough for every row
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2000);
        row(root, "Carol").performClick();
        // The menu's content view is read once and used again for Bob below, so the test relies on
        // the list reusing one PopupWindow for every row tap.
        View menu = ((PopupWindow) ReflectionHelpers.getField(list, "participantMenu")).getContentView();
        menu.findViewById(R.id.kick_tv).performClick();
        idle();
        // Kicking applies without a confirmation dialog, so one idle is enough for Carol to be
        // gone from ConfMgr.
        assertNull(ConfMgr.getInstance().getUserById(carol));

        list.findViewById(R.id.tv_lock_meeting).performClick();
        // Locking asks for confirmation first; dialog_tv_rigth is the confirming button, used
        // again for make-host.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_rigth).performClick();
        idle();
        assertTrue(ZoomSdkManager.getInstance().getAccountHelper().isMeetingLocked());

        row(root, "Bob").performClick();
        menu.findViewById(R.id.make_host_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_rigth).performClick();
        idle();
        assertTrue(ConfMgr.getInstance().getUserById(bob).isHost());
    }

    /** Errors EventBus caught in subscribers (it logs them and goes on). */
    public static class SubscriberErrors {
        /**
         * EventBus delivers to this default POSTING handler on the thread that posted, so errors
         * from subscribers run on the main thread land here in order.
         */
        public final List<Throwable> seen = new ArrayList<>();

        @Subscribe
        public void onError(SubscriberExceptionEvent event) {
            seen.add(event.throwable);
        }
    }

    /** The host changed earlier in the meeting (a sticky event): the list opens afterwards, its host-change handler without error. */
    @Test
    public void listOpenedAfterAHostChangeShowsTheHostControls() {
        startMeetingAsHost();
        HostEntity host = new HostEntity();
        host.setHost(true);
        // Posted sticky before the list activity registers, so the activity gets it on
        // registration; the error collector registers first, so a failing handler is recorded.
        EventBus.getDefault().postSticky(host);
        SubscriberErrors errors = new SubscriberErrors();
        EventBus.getDefault().register(errors);
        try {
            ElsaviaMeetingAttendeeListActivity list = Robolectric.buildActivity(ElsaviaMeetingAttendeeListActivity.class).setup().get();
            // Comparing with an empty list prints any caught throwables in the failure message.
            assertEquals(new ArrayList<Throwable>(), errors.seen);
            assertEquals(View.VISIBLE, list.findViewById(R.id.tv_lock_meeting).getVisibility());
        } finally {
            // Unregistering and removing the sticky event keep the default EventBus singleton from
            // passing either to later tests.
            EventBus.getDefault().unregister(errors);
            EventBus.getDefault().removeStickyEvent(HostEntity.class);
        }
    }

    /** The rows and the taps read the same participant list, also while a refresh runs on the list's worker. */
    @Test
    public void rowsAndTapsReadTheSameParticipantList() throws Exception {
        startMeetingAsHost();
        ElsaviaMeetingAttendeeListActivity list = Robolectric.buildActivity(ElsaviaMeetingAttendeeListActivity.class).setup().get();
        ConfMgr.getInstance().addRemoteUser("Bob");
        // Calls the refresh handler directly instead of posting on the bus; the list's worker then
        // rebuilds participantList.
        list.onUserEvent(new Refresh());
        Thread.sleep(300); // the worker rebuilds the list
        List<?> participants = ReflectionHelpers.getField(list, "participantList");
        androidx.recyclerview.widget.RecyclerView rv = list.findViewById(R.id.meeting_list_recycler_view);
        // Checked before idling, while the worker's update may still be pending, so the adapter
        // and the field must agree at every moment.
        assertEquals(rv.getAdapter().getItemCount(), participants.size());
        idle();
        // After the posted update runs, the list holds two participants: the host and Bob.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(2, participants.size());
    }

    @Test
    public void hostMutesEveryoneFromTheParticipantList() {
        startMeetingAsHost();
        ZoomSdkManager sdk = ZoomSdkManager.getInstance();
        long bob = ConfMgr.getInstance().addRemoteUser("Bob").getNodeId();
        idle();
        MeetingInfoProvider meeting = sdk.getAccountHelper();
        // Unmutes Bob first so that mute-all has a change to make; the assertion confirms this
        // precondition.
        meeting.getParticipantController().setUserMicMuted(false, bob);
        idle();
        assertFalse(meeting.getUserInfoById(bob).getAudioState().isMuted());

        ElsaviaMeetingAttendeeListActivity list = Robolectric.buildActivity(ElsaviaMeetingAttendeeListActivity.class).setup().get();
        // The mute button opens a confirmation; clicking its dialog_tv_rigth button sends the mute
        // to every participant.
        list.findViewById(R.id.mute).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_tv_rigth).performClick();
        idle();
        assertTrue(meeting.getUserInfoById(bob).getAudioState().isMuted());
    }
}
