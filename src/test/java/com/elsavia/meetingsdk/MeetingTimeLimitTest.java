package com.elsavia.meetingsdk;

import static com.elsavia.mainmodule.MainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.elsavia.basemodule.util.ActivityStack;
import com.elsavia.meetingsdk.view.activity.IflyMeetingActivity;
import com.iflytek.xrtcsdk.conference.IXRTCCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.time.Duration;

import backend.Backend;
import g5.AccountInfo;
import g5.MeetingConfig;
import t5.NearQuitDialog;
import service.MeetingManager;
import r5.AppConfig;
import t5.TimeLimitDialog;

/** An unpaid meeting ends at its time limit: first the tips, then the room is left. */
@RunWith(RobolectricTestRunner.class)
public class MeetingTimeLimitTest {

    @Test
    public void limitWarnsThenEndsTheMeeting() {
        AccountInfo.isPaidAccount = false;
        AccountInfo.durationLimitMs = 40 * 60 * 1000L;
        AccountInfo.extraDurationMs = 0;
        MeetingConfig.userId = "1";
        MeetingConfig.accountId = "1";
        MeetingConfig.meetingId = "100";
        MeetingConfig.meetingNumber = "100";
        MeetingConfig.meetingName = "周会";
        MeetingConfig.wsUrl = "ws://127.0.0.1:9/meeting";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        IflyMeetingActivity meeting = Robolectric.buildActivity(IflyMeetingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(IXRTCCloud.getInstance().isInRoom());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(40).minusSeconds(30));
        assertTrue(ShadowDialog.getLatestDialog() instanceof TimeLimitDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(IXRTCCloud.getInstance().isInRoom());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertTrue(ShadowDialog.getLatestDialog() instanceof NearQuitDialog && ShadowDialog.getLatestDialog().isShowing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(IXRTCCloud.getInstance().isInRoom());
        assertTrue(meeting.isFinishing());
    }

    @Test
    public void hostIsCountedDownWhenTheRoomTimeRunsOut() {
        AccountInfo.durationLimitMs = 40 * 60 * 1000L;
        MeetingConfig.userId = MeetingConfig.accountId = "1";
        MeetingConfig.meetingId = MeetingConfig.meetingNumber = "100";
        MeetingConfig.meetingName = "周会";
        MeetingConfig.wsUrl = "ws://127.0.0.1:9/meeting";
        MeetingConfig.role = 2;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        IflyMeetingActivity meeting = Robolectric.buildActivity(IflyMeetingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the meeting server: 300 s of the room's time left
        MeetingManager.getInstance().dispatch("{\"command\":\"MEETING_ROOM_REMAIN_TIME\",\"data\":{\"time\":\"300\",\"extendFlag\":\"0\"}}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertEquals("会议将于03:20后结束", meeting.meetingTimeTipsText.getText().toString());
        assertTrue(IXRTCCloud.getInstance().isInRoom());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(201));
        assertFalse(IXRTCCloud.getInstance().isInRoom());
    }

    @Test
    public void paidAccountGetsTheLimitDialogNotTheQuitNotice() throws Exception {
        new MeetingServer("13700000195", "13700000196");
        Backend.pay("13700000196"); // the app's account has bought the service
        AppConfig.isQrEnabled = true; // then the screen asks the server for the account's services
        AccountInfo.durationLimitMs = 40 * 60 * 1000L;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityStack.push(new WeakReference<>(Robolectric.buildActivity(Activity.class).get())); // the app's screen that starts it (its requests read it)
        Robolectric.buildActivity(IflyMeetingActivity.class).setup();
        waitFor(() -> AccountInfo.isPaidAccount);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(40).minusSeconds(5));
        assertTrue(ShadowDialog.getLatestDialog() instanceof TimeLimitDialog && ShadowDialog.getLatestDialog().isShowing());
        AppConfig.isQrEnabled = false;
    }
}
