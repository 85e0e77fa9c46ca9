/*
 * Books meetings by posting to the appointment endpoint, then opens BookMeetingDetailActivity on
 * them to check starting, the more-menu across recreation, and cancelling. book() returns the
 * parsed biz JSON, and open() turns its id and meetingId into extras. Starting a meeting first
 * needs the meeting SDK initialised from static SdkConfig and RequestHeaders values. The @After
 * method leaves any meeting the SDK still holds.
 */
package com.elsavia.meetingrecordmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.belrozo.videobox.JoinByURLActivity;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.cloudmeetingsdk.config.RequestHeaders;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.helper.ApiUrls;
import com.elsavia.cloudmeetingsdk.helper.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.helper.SdkInitHelper;
import com.elsavia.cloudmeetingsdk.ui.activity.ElsaviaMeetingActivity;
import com.elsavia.meetingrecordmodule.activity.BookMeetingDetailActivity;
import com.elsavia.meetingrecordmodule.fragment.BookMeetingFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import us.zoom.sdk.MeetingInfoProvider;
import us.zoom.sdk.ZoomSdkManager;

/**
 * Job "booked meeting detail": the detail page shows the booking, and cancelling it there takes
 * it off the upcoming meetings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class BookedMeetingDetailTest {
    /**
     * Passes the booking id under meeting_id and the meetingId field under meetingId; meetingType
     * and type are 1 in every test here.
     */
    private static BookMeetingDetailActivity open(JSONObject booked) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookMeetingDetailActivity.class)
                .putExtra("meeting_id", booked.getString("id")).putExtra("meetingId", booked.getString("meetingId"))
                .putExtra("meetingType", 1).putExtra("type", 1);
        return Robolectric.buildActivity(BookMeetingDetailActivity.class, intent).setup().get();
    }

    /**
     * Posts a booking one hour long and far in the future, so it counts as upcoming; a refused
     * booking fails the test through post's AssertionError.
     */
    private static JSONObject book(String title) {
        Map<String, Object> p = new HashMap<>();
        p.put("title", title);
        p.put("startTime", "2099-01-02 10:00:00");
        p.put("endTime", "2099-01-02 11:00:00");
        return JSONObject.parseObject(RecordTestSupport.post("L1_mtp/app/appoint/meeting", p).getBiz());
    }

    /** Ends the meeting, so the engine stand-in (static state) is free for the next test in this JVM. */
    @After
    public void endMeeting() {
        // The null check covers tests that never started a meeting.
        MeetingInfoProvider meeting = ZoomSdkManager.getInstance().getAccountHelper();
        if (meeting != null) {
            meeting.leaveMeeting(true);
        }
        // Idling runs the work the leave call posted before the next test begins.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The host starts the booked meeting from its detail page: the engine stand-in opens the in-meeting screen. */
    @Test
    public void hostStartsTheBookingFromItsDetailPage() throws Exception {
        RecordTestSupport.login("13900000502");
        JSONObject booked = book("项目启动会");
        Application app = RuntimeEnvironment.getApplication();
        // The ActivityManager is made to report OpenGL ES 2.0, which reqGlEsVersion encodes with
        // the major version in the upper 16 bits.
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // Microphone and camera are granted up front, so no runtime permission request interrupts
        // the start.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        // The session id and the static SDK and header fields are set before init reads them; init
        // completes asynchronously, hence the wait for isInitialized.
        PreferenceUtils.putString(null, "sessionId", UserSession.getInstance().getSessionId());
        SdkConfig.deviceType = "17";
        ApiUrls.useAppApi = true;
        SdkConfig.bizId = "tjyhyapp";
        RequestHeaders.versionName = RequestHeaders.channelId = RequestHeaders.XBizVer = "1";
        RequestHeaders.XClientAgent = RequestHeaders.XClientNetWork = "test";
        SdkInitHelper.init(app);
        RecordTestSupport.waitFor(() -> ZoomSdkManager.getInstance().isInitialized());

        BookMeetingDetailActivity detail = open(booked);
        View root = detail.getWindow().getDecorView();
        RecordTestSupport.waitFor(() -> MeetingRecordsTest.find(root, "项目启动会") != null);
        Thread.sleep(600); // taps closer than 500 ms apart are ignored (isFastClick, wall clock)
        detail.findViewById(R.id.btn_btn).performClick();
        Intent start = null; // (the sign-in page that the fresh login's logout opened comes first)
        // Polls up to 500 times, about 10 s, popping each started activity until
        // JoinByURLActivity's intent appears; any earlier intents are discarded by the pop.
        for (int i = 0; i < 500 && (start == null || !start.getComponent().getClassName().equals(JoinByURLActivity.class.getName())); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            start = shadowOf(detail).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals(JoinByURLActivity.class.getName(), start.getComponent().getClassName());
        // Running JoinByURLActivity makes it start the in-meeting screen, which is recorded on the
        // application rather than on the detail activity.
        Robolectric.buildActivity(JoinByURLActivity.class, start).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(ElsaviaMeetingActivity.class.getName(), screen.getComponent().getClassName());
    }

    /** The menu of a booking is open when the screen is recreated (rotation): it comes back and its cancel still asks. */
    @Test
    public void menuOutlivesRecreation() throws Exception {
        RecordTestSupport.login("13900000503");
        JSONObject booked = book("周例会");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookMeetingDetailActivity.class)
                .putExtra("meeting_id", booked.getString("id")).putExtra("meetingId", booked.getString("meetingId"))
                .putExtra("meetingType", 1).putExtra("type", 1);
        ActivityController<BookMeetingDetailActivity> detail = Robolectric.buildActivity(BookMeetingDetailActivity.class, intent).setup();
        RecordTestSupport.waitFor(() -> MeetingRecordsTest.find(detail.get().getWindow().getDecorView(), "周例会") != null);
        // Tapping the more icon shows the menu as a dialog fragment.
        detail.get().findViewById(R.id.iv_more).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // recreate destroys and rebuilds the activity; the lookup below finds the restored menu by
        // its tag, so the tag must match the one the page shows it under.
        detail.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        BookMeetingFragment menu = (BookMeetingFragment) detail.get().getSupportFragmentManager().findFragmentByTag("bookMeetingFragment");
        // The restored menu still offers cancel, and its click still opens the confirmation
        // dialog, found by its prompt text.
        assertEquals(View.VISIBLE, menu.getDialog().findViewById(R.id.tv_cancel_meeting).getVisibility());
        menu.getDialog().findViewById(R.id.tv_cancel_meeting).performClick();
        assertNotNull(MeetingRecordsTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消会议后，其他参会人将无法加入会议"));
    }

    /**
     * Cancels through the page's own handler rather than the menu, then confirms with the dialog's
     * right-hand button.
     */
    @Test
    public void showsTheBookingAndCancelsIt() throws Exception {
        RecordTestSupport.login("13900000501");
        BookMeetingDetailActivity detail = open(book("客户回访"));
        View root = detail.getWindow().getDecorView();
        RecordTestSupport.waitFor(() -> MeetingRecordsTest.find(root, "客户回访") != null);

        detail.onCancelMeeting();
        ShadowDialog.getLatestDialog().findViewById(com.elsavia.cloudmeetingsdk.R.id.dialog_tv_rigth).performClick();
        // The cancel request answers off the test thread, so the upcoming list is polled until the
        // title is gone.
        RecordTestSupport.waitFor(() -> !BookMeetingTest.upcoming().contains("客户回访"));
        assertFalse(BookMeetingTest.upcoming().contains("客户回访"));
    }
}
