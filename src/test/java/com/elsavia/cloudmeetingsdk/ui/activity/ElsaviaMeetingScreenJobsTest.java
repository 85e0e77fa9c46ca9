package com.elsavia.cloudmeetingsdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.JoinByURLActivity;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.share.ScreenShareMgr;
import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.audio.VideoWebSocketManager;
import com.elsavia.cloudmeetingsdk.callback.ZoomListener;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.entity.ParticipantBean;
import com.elsavia.cloudmeetingsdk.helper.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.manager.ZoomMeetingManager;
import com.elsavia.cloudmeetingsdk.utils.JsonUtils;
import com.elsavia.cloudmeetingsdk.view.SwitchButton;
import com.elsavia.cloudmeetingsdk.view.popup.SecuritySettingsPopup;
import com.elsavia.common.entity.SwitchTResultEntity;
import com.elsavia.tjcloudmeeting.MyApplication;
import com.google.gson.JsonParser;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiPredicate;
import java.util.function.Supplier;

import backend.Backend;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import us.zoom.sdk.MeetingInfoProvider;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSdkManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ElsaviaMeetingScreenJobsTest {
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String post(String base, String path, String json) throws Exception {
        Request request = new Request.Builder().url(base + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** The backend runs before the app starts (MyApplication reads its address), as in the start runner. */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /** The meeting screen the last createMeeting opened. */
    private static ActivityController<ElsaviaMeetingActivity> opened;

    /** Leaves the meeting and closes its screen as a device does (onDestroy lets go of the meeting socket). */
    @After
    public void endMeeting() {
        MeetingInfoProvider meeting = ZoomSdkManager.getInstance().getAccountHelper();
        if (meeting != null) {
            meeting.leaveMeeting(true);
        }
        idle();
        if (opened != null) {
            opened.destroy();
            opened = null;
        }
    }

    /** A signed-in user creates a meeting as the app does (ZoomMeetingManager); the meeting screen it opens. */
    public static ElsaviaMeetingActivity createMeeting(String phone) throws Exception {
        return createMeeting(phone, false);
    }

    private static ElsaviaMeetingActivity createMeeting(String phone, boolean paid) throws Exception {
        String session = signIn(phone);
        if (paid) {
            Backend.pay(phone);
        }
        Application app = RuntimeEnvironment.getApplication();
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        PreferenceUtils.putString(null, "sessionId", session);
        ZoomMeetingManager.getInstance().createMeeting(app, "", "Weekly", 0L, "123456", 0L, 0, true, new ZoomListener() {
            public void onZoomEvent(MeetingStatus status) { }
            public void onUserChanged(String code, String msg) { }
        });
        Intent start = null;
        for (int i = 0; i < 300 && start == null; i++) {
            idle();
            start = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        Robolectric.buildActivity(JoinByURLActivity.class, start).setup();
        idle();
        opened = Robolectric.buildActivity(ElsaviaMeetingActivity.class, shadowOf(app).getNextStartedActivity());
        ElsaviaMeetingActivity screen = opened.setup().get();
        idle();
        return screen;
    }

    /** Signs in by SMS code; the session id. */
    private static String signIn(String phone) throws Exception {
        String base = Backend.start();
        post(base, "AccountService/v1/sms/login/send", "{\"phone\":\"" + phone + "\"}");
        String login = post(base, "AccountService/v3/accounts/login",
                "{\"method\":\"1\",\"smsCaptcha\":\"" + Backend.lastCode(phone) + "\"}");
        return JsonParser.parseString(login).getAsJsonObject().getAsJsonObject("biz").get("sessionId").getAsString();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
    }

    /** The participant list the screen opened, past earlier starts Robolectric still lists. */
    private static ElsaviaMeetingAttendeeListActivity openedList(Activity screen) {
        Intent open = shadowOf(screen).getNextStartedActivity();
        while (!ElsaviaMeetingAttendeeListActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(screen).getNextStartedActivity();
        }
        return Robolectric.buildActivity(ElsaviaMeetingAttendeeListActivity.class, open).setup().get();
    }

    /** Share button -> screen -> confirm -> backend allows -> capture consent -> share runs; stop ends it. */
    @Test
    public void shareScreenStartsWithTheCaptureConsentAndStops() throws Exception {
        ElsaviaMeetingActivity screen = createMeeting("13800000021");
        Thread.sleep(600);
        screen.findViewById(R.id.layout_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sharescreen).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_rigth).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult consent = null;
        // Robolectric lists plain starts (request code -1, as the meeting screen's own) among starts for a result
        for (int i = 0; i < 500 && (consent == null || consent.requestCode != com.belrozo.videobox.ConfActivity.REQUEST_SHARE_SCREEN); i++) {
            idle();
            consent = shadowOf(screen).getNextStartedActivityForResult();
            Thread.sleep(20);
        }
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), consent != null);
        shadowOf(screen).receiveResult(consent.intent, Activity.RESULT_OK, new Intent());
        assertTrue(ScreenShareMgr.getInstance().isPrepared());
        // Robolectric has no screen capture (MediaProjection, VirtualDisplay): hand the engine the
        // first captured frame as ScreenShareMgr's image listener does.
        ConfMgr.getInstance().getShareObj().setCaptureFrame(4, 2, 16, java.nio.ByteBuffer.allocate(32));
        waitFor(() -> screen.isSharingOut());
        assertTrue(screen.isSharingOut());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_stop_share).getVisibility());

        Thread.sleep(600); // taps closer than 500 ms apart are ignored (isFastClick)
        screen.findViewById(R.id.btn_stop_share).performClick();
        waitFor(() -> !screen.isSharingOut());
        assertFalse(screen.isSharingOut());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(View.VISIBLE, screen.findViewById(R.id.btn_stop_share).getVisibility());
        assertFalse(ScreenShareMgr.getInstance().isPrepared()); // the capture itself ended too
    }

    /** The host turns the screen watermark on in the security settings; reopened, its switch still shows it on. */
    @Test
    public void watermarkSwitchKeepsItsStateWhenReopened() throws Exception {
        ElsaviaMeetingActivity screen = createMeeting("13800000039");
        waitFor(() -> ((VideoWebSocketManager) ReflectionHelpers.getField(screen, "socketClient")).isConnected());
        Supplier<SwitchButton> openSecurity = () -> {
            screen.findViewById(R.id.layout_more).performClick();
            ((PopupWindow) ReflectionHelpers.getField(screen, "participantPanel")).getContentView()
                    .findViewById(R.id.security_setting_layout).performClick();
            return ((PopupWindow) ReflectionHelpers.getField(screen, "hostControlDialog")).getContentView()
                    .findViewById(R.id.switch_watermark);
        };
        SwitchButton watermark = openSecurity.get();
        tap(watermark);
        waitFor(watermark::isOpened);
        assertTrue(watermark.isOpened());
        ((PopupWindow) ReflectionHelpers.getField(screen, "hostControlDialog")).getContentView()
                .findViewById(R.id.image_close).performClick();
        ((PopupWindow) ReflectionHelpers.getField(screen, "participantPanel")).dismiss(); // a tap outside the menu closes it
        assertTrue(openSecurity.get().isOpened());
    }

    /** The lock switch of the security settings tells its listener the state the host switched it to. */
    @Test
    public void securityLockSwitchReportsTheChosenState() {
        List<Boolean> locks = new java.util.ArrayList<>();
        SecuritySettingsPopup popup = new SecuritySettingsPopup(Robolectric.buildActivity(Activity.class).setup().get(),
                new SecuritySettingsPopup.SecuritySettingsListener() {
                    public void onLockChanged(boolean isLock) { locks.add(isLock); }
                    public void onWatermarkChanged(boolean openWatermark) { }
                    public void onClose() { }
                    public void onAllowAll() { }
                    public void onPrivateHostsOnly() { }
                    public void onNotAllow() { }
                });
        SwitchButton lock = popup.getContentView().findViewById(R.id.lock_meeting);
        popup.setLockOpened(false);
        tap(lock);
        popup.setLockOpened(true);
        tap(lock);
        assertEquals(java.util.Arrays.asList(true, false), locks);
    }

    /** The paid host turns Live transcription on in the subtitles popup (the subtitles show; an attendee is told it is on),
     * Translation on and off (the attendee is told each), swaps the languages, then transcription off through its close dialog. */
    @Test
    public void paidHostSwitchesTranscriptionAndTranslation() throws Exception {
        ElsaviaMeetingActivity screen = createMeeting("13800000040", true);
        waitFor(() -> ConfMgr.getInstance().isConfConnected() && ReflectionHelpers.<Boolean>getField(screen, "connectingDone"));
        List<String> bob = new CopyOnWriteArrayList<>(); // an attendee on the meeting server
        new WebSocketClient(URI.create(SdkConfig.meetingNodeUrl + "?sid=" + signIn("13800000041") + "&meetingId=" + SdkConfig.meetingId)) {
            public void onOpen(ServerHandshake h) { }
            public void onMessage(String m) { bob.add(m); }
            public void onClose(int code, String reason, boolean remote) { }
            public void onError(Exception e) { }
        }.connectBlocking();
        BiPredicate<String, String> told = (cmd, status) -> bob.stream().map(m -> JsonParser.parseString(m).getAsJsonObject())
                .filter(m -> cmd.equals(m.get("command").getAsString())).map(m -> JsonUtils.fromJson(m.get("data").getAsString(), SwitchTResultEntity.class))
                .reduce((a, b) -> b).filter(r -> r.isOpen() == "on".equals(status) && (cmd.contains("TRANSCRIBE") || "2".equals(r.getSwitchType()))).isPresent();
        Thread.sleep(600);
        screen.findViewById(R.id.submit_landscape_layout).performClick();
        View popup = ((PopupWindow) ReflectionHelpers.getField(screen, "confirmDialog")).getContentView();
        SwitchButton transcription = popup.findViewById(R.id.main_control), translation = popup.findViewById(R.id.translation_control);
        tap(transcription);
        waitFor(() -> told.test("NTY_TRANSCRIBE_CHANGED", "on") && transcription.isOpened());
        assertTrue(told.test("NTY_TRANSCRIBE_CHANGED", "on"));
        assertTrue(transcription.isOpened());
        assertEquals(View.VISIBLE, ((View) ReflectionHelpers.getField(screen, "customSubtitleView")).getVisibility());

        tap(translation);
        waitFor(() -> told.test("NTY_TRANSLATE_CHANGED", "on") && translation.isOpened());
        assertTrue(told.test("NTY_TRANSLATE_CHANGED", "on") && translation.isOpened());
        tap(translation);
        waitFor(() -> told.test("NTY_TRANSLATE_CHANGED", "off") && !translation.isOpened());
        assertTrue(told.test("NTY_TRANSLATE_CHANGED", "off") && !translation.isOpened());
        popup.findViewById(R.id.rl_change_lan).performClick(); // Chinese to English becomes English to Chinese
        assertEquals("en", SdkConfig.srcLang);

        tap(transcription);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_rigth).performClick();
        waitFor(() -> told.test("NTY_TRANSCRIBE_CHANGED", "off") && !transcription.isOpened());
        assertTrue(told.test("NTY_TRANSCRIBE_CHANGED", "off") && !transcription.isOpened());
    }

    /** A finger down and up on a switch. */
    private static void tap(View v) {
        v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static View myRow(View v) {
        return row(v, ParticipantBean::isMyself);
    }

    private static View row(View v, java.util.function.Predicate<ParticipantBean> which) {
        if (v.getId() == R.id.meeting_list_root && which.test((ParticipantBean) v.getTag())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = row(((ViewGroup) v).getChildAt(i), which);
            if (r != null) return r;
        }
        return null;
    }

    /** Leaving from the meeting screen's leave dialog leaves the meeting in the engine and closes the screen. */
    @Test
    public void leaveDialogLeavesTheMeeting() throws Exception {
        ElsaviaMeetingActivity screen = createMeeting("13800000024");
        waitFor(() -> ConfMgr.getInstance().isConfConnected());
        screen.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_rigth).performClick();
        waitFor(() -> screen.isFinishing());
        assertFalse(ConfMgr.getInstance().isConfConnected());
        assertTrue(screen.isFinishing());
    }

    /** Leaves the meeting and closes its screen as a device does. */
    private static void leaveAndClose() {
        ZoomSdkManager.getInstance().getAccountHelper().leaveMeeting(true);
        idle();
        opened.pause().stop().destroy();
        opened = null;
    }

    /** On a device with an accelerometer the screen follows its turns; once closed, it no longer listens to it. */
    @Test
    public void closedScreenStopsListeningToTheOrientationSensor() throws Exception {
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER));
        createMeeting("13800000043");
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
        leaveAndClose();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    /** Closing an unpaid meeting's screen stops its countdown: the meeting I start next is not ended by it. */
    @Test
    public void closedUnpaidScreenDoesNotEndTheNextMeeting() throws Exception {
        ElsaviaMeetingActivity screen = createMeeting("13800000044");
        TextView countdown = screen.findViewById(R.id.room_tips_tv);
        waitFor(() -> countdown.getText().length() > 0);
        leaveAndClose();
        createMeeting("13800000045", true);
        waitFor(() -> ConfMgr.getInstance().isConfConnected());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(40).plusSeconds(5)); // past the unpaid limit
        assertTrue(ConfMgr.getInstance().isConfConnected());
    }

    /** The meeting socket fails and does not come back: the connecting dots of the subtitles stop once the screen is closed. */
    @Test
    public void closedScreenStopsTheSubtitleConnectingDots() throws Exception {
        ElsaviaMeetingActivity screen = createMeeting("13800000046");
        waitFor(() -> ((VideoWebSocketManager) ReflectionHelpers.getField(screen, "socketClient")).isConnected());
        ((com.elsavia.cloudmeetingsdk.audio.MeetingEventDispatcher) ReflectionHelpers.getField(screen, "connection"))
                .onErrorReceived(1006, "", true);
        idle();
        io.reactivex.disposables.Disposable dots = ReflectionHelpers.getField(screen, "connectingTimer");
        assertFalse(dots.isDisposed());
        leaveAndClose();
        assertTrue(dots.isDisposed());
    }

    /** The creator is the engine's host: it locks the meeting, mutes, unmutes and mutes again a second
     * participant (each shown in the list), mutes all and ends the meeting for all. */
    @Test
    public void creatorHostsTheMeetingForASecondParticipant() throws Exception {
        ElsaviaMeetingActivity screen = createMeeting("13800000025");
        waitFor(() -> ConfMgr.getInstance().isConfConnected());
        assertTrue(ConfMgr.getInstance().getMyself().isHost());
        long bob = ConfMgr.getInstance().addRemoteUser("Bob").getNodeId();
        Thread.sleep(600);
        screen.findViewById(R.id.layout_member).performClick();
        ElsaviaMeetingAttendeeListActivity list = openedList(screen);
        list.findViewById(R.id.tv_lock_meeting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_rigth).performClick();
        assertTrue(ZoomSdkManager.getInstance().getAccountHelper().isMeetingLocked());

        RecyclerView rv = list.findViewById(R.id.meeting_list_recycler_view);
        Supplier<View> bobRow = () -> { // laid out tall enough for every row
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 2000);
            return row(rv, b -> b.getTmpUserId() == bob);
        };
        for (int i = 0; i < 3; i++) {
            waitFor(() -> bobRow.get() != null);
            boolean muted = ((ParticipantBean) bobRow.get().getTag()).isSoundForbid();
            bobRow.get().performClick();
            ((PopupWindow) ReflectionHelpers.getField(list, "participantMenu")).getContentView()
                    .findViewById(R.id.mute_tv).performClick();
            waitFor(() -> bobRow.get() != null && ((ParticipantBean) bobRow.get().getTag()).isSoundForbid() != muted);
            assertEquals(!muted, ConfMgr.getInstance().getUserById(bob).getAudioStatusObj().getIsMuted());
            assertEquals(!muted, ((ParticipantBean) bobRow.get().getTag()).isSoundForbid());
        }

        ConfMgr.getInstance().handleUserCmd(54, bob); // Bob unmutes himself
        list.findViewById(R.id.mute).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_rigth).performClick();
        assertTrue(ConfMgr.getInstance().getUserById(bob).getAudioStatusObj().getIsMuted());

        Thread.sleep(600);
        screen.findViewById(R.id.leave_meeting_video).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_end_meeting).performClick();
        waitFor(() -> !ConfMgr.getInstance().isConfConnected());
        assertFalse(ConfMgr.getInstance().isConfConnected());
    }

    /** Other participants raise and lower their hands: the host's raised-hand tip names the one raised, and goes when all are lowered. */
    @Test
    public void hostSeesRaisedHands() throws Exception {
        ElsaviaMeetingActivity screen = createMeeting("13800000028");
        waitFor(() -> ConfMgr.getInstance().isConfConnected());
        long bob = ConfMgr.getInstance().addRemoteUser("Bob").getNodeId();
        long carol = ConfMgr.getInstance().addRemoteUser("Carol").getNodeId();
        TextView tip = screen.findViewById(R.id.tv_raise_hand_count);
        ConfMgr.getInstance().handleUserCmd(41, bob);
        waitFor(() -> "Bob".contentEquals(tip.getText()));
        assertEquals("Bob", tip.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_raise).getVisibility());
        ConfMgr.getInstance().handleUserCmd(41, carol);
        ConfMgr.getInstance().handleUserCmd(42, bob);
        waitFor(() -> "Carol".contentEquals(tip.getText()));
        assertEquals("Carol", tip.getText().toString());
        ConfMgr.getInstance().handleUserCmd(43, 0);
        waitFor(() -> screen.findViewById(R.id.layout_raise).getVisibility() == View.GONE);
        assertEquals(View.GONE, screen.findViewById(R.id.layout_raise).getVisibility());
    }

    /** An unpaid account's meeting counts down to its time limit and ends there; a paid one shows no countdown,
     * and its clock counts from its own start. */
    @Test
    public void unpaidMeetingCountsDownToItsLimitAndEnds() throws Exception {
        ElsaviaMeetingActivity screen = createMeeting("13800000026");
        TextView countdown = screen.findViewById(R.id.room_tips_tv);
        waitFor(() -> countdown.getText().length() > 0);
        assertEquals(screen.getString(R.string.finish_meeting_limited, ""), countdown.getText().toString().replaceAll("[0-9:]", ""));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(40).plusSeconds(5)); // the stand-in's unpaid limit
        assertFalse(ConfMgr.getInstance().isConfConnected());

        ElsaviaMeetingActivity paid = createMeeting("13800000027", true);
        // the meeting time the screen asks for on connecting is answered after the server's remaining-time push
        waitFor(() -> ReflectionHelpers.getField(paid, "cdTimer") != null);
        assertTrue(ConfMgr.getInstance().isConfConnected());
        assertEquals("", ((TextView) paid.findViewById(R.id.room_tips_tv)).getText().toString());
        String clock = ((TextView) paid.findViewById(R.id.tv_meeting_time)).getText().toString();
        assertTrue(clock, clock.startsWith("00:00:"));
    }

    /** The host of a booked meeting (ZoomMeetingManager sets isMuted for it) is warned in the meeting's last minute. */
    @Test
    public void bookedMeetingsHostIsWarnedInTheLastMinute() throws Exception {
        ElsaviaMeetingActivity screen = createMeeting("13800000042", true);
        waitFor(() -> ReflectionHelpers.getField(screen, "cdTimer") != null);
        SdkConfig.isMuted = true;
        try {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(
                    ReflectionHelpers.<Long>getField(screen, "meetingDuration2") - 30000));
            android.app.Dialog warning = ReflectionHelpers.getField(screen, "hostTimeDialog");
            assertTrue(warning != null && warning.isShowing());
        } finally {
            SdkConfig.isMuted = false;
        }
    }

    /** From the meeting screen's participant list I rename myself: the engine and the list take the new name. */
    @Test
    public void renameSelfFromTheParticipantList() throws Exception {
        ElsaviaMeetingActivity screen = createMeeting("13800000022");
        Thread.sleep(600);
        screen.findViewById(R.id.layout_member).performClick();
        ElsaviaMeetingAttendeeListActivity list = openedList(screen);
        RecyclerView rv = list.findViewById(R.id.meeting_list_recycler_view);
        waitFor(() -> rv.getChildCount() > 0 && myRow(rv) != null && ((ParticipantBean) myRow(rv).getTag()).getTmpUserId() != 0);
        myRow(rv).performClick();
        android.app.Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.input)).setText("RenamedMe");
        rename.findViewById(R.id.dialog_tv_rigth).performClick();
        MeetingInfoProvider meeting = ZoomSdkManager.getInstance().getAccountHelper();
        waitFor(() -> "RenamedMe".equals(meeting.getSelfUserInfo().getUserName()));
        assertEquals("RenamedMe", meeting.getSelfUserInfo().getUserName());
        waitFor(() -> "RenamedMe".equals(((ParticipantBean) myRow(rv).getTag()).getName()));
        assertEquals("RenamedMe", ((ParticipantBean) myRow(rv).getTag()).getName());
    }

    /** Invite by WeChat: without WeChat the sheet says so and stays; a WeChat package whose signature
     * is not WeChat's own is refused by the WeChat SDK (no request goes out) and the sheet closes. */
    @Test
    public void weChatInviteNeedsWeChat() throws Exception {
        ElsaviaMeetingActivity screen = createMeeting("13800000023");
        Thread.sleep(600);
        screen.findViewById(R.id.layout_invite).performClick();
        idle();
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("invite");
        sheet.getDialog().findViewById(R.id.layout_invite_wx).performClick();
        assertEquals(screen.getString(R.string.pay_wechat_error), ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.getDialog().isShowing());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(screen.getPackageManager()).installPackage(weChat);
        ShadowToast.reset();
        sheet.getDialog().findViewById(R.id.layout_invite_wx).performClick();
        idle();
        assertEquals(screen.getString(R.string.pay_wechat_error), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(sheet.isAdded());
    }
}
