/*
 * End-to-end check of ZoomMeetingManager.createMeeting against the local backend from
 * Backend.start. The test signs in by SMS code to get a session id and sets the device and request
 * statics. It then waits for the Zoom SDK to initialize, creates a meeting, and follows the chain
 * of started activities until ElsaviaMeetingActivity is launched. The polling loops alternate
 * main-looper idling with real sleeps, so work can go on both in posted looper tasks and on other
 * threads. The @After hook leaves any meeting so the shared SDK singleton does not carry one into
 * the next test.
 */
package com.elsavia.cloudmeetingsdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.Intent;
import android.os.Looper;

import com.belrozo.videobox.JoinByURLActivity;

import com.elsavia.cloudmeetingsdk.config.RequestHeaders;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.callback.ZoomListener;
import com.elsavia.cloudmeetingsdk.helper.ApiUrls;
import com.elsavia.cloudmeetingsdk.helper.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.helper.SdkInitHelper;
import com.elsavia.cloudmeetingsdk.ui.activity.ElsaviaMeetingActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Backend;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import us.zoom.sdk.MeetingInfoProvider;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSdkManager;

import java.util.ArrayList;
import java.util.List;
import com.elsavia.tjcloudmeeting.MyApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ZoomMeetingManagerTest {
    /**
     * Sends a blocking JSON POST with a fresh OkHttpClient and parses the reply as a JSON object;
     * a reply that is not an object makes getAsJsonObject throw, failing the test. The path is
     * appended to base exactly as given, with no separator added.
     */
    private static JsonObject post(String base, String path, String json) throws Exception {
        Request request = new Request.Builder().url(base + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        return JsonParser.parseString(body).getAsJsonObject();
    }

    @After
    public void endMeeting() {
        // The null check lets teardown run even when no account helper exists, for example when
        // the test failed before the SDK was initialized.
        MeetingInfoProvider meeting = ZoomSdkManager.getInstance().getAccountHelper();
        if (meeting != null) {
            meeting.leaveMeeting(true);
        }
        // Runs the main-looper tasks that leaving the meeting posted, so they finish before the
        // next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job 2: CreateMeetingActivity's call - check existing, create on the backend, log in, start; the meeting screen opens. */
    @Test
    public void createMeetingChecksCreatesStartsAndOpensTheMeetingScreen() throws Exception {
        String base = Backend.start();
        // Asks the backend to send an SMS code; Backend.lastCode then reads that recorded code
        // back for the login call below.
        post(base, "AccountService/v1/sms/login/send", "{\"phone\":\"13800000001\"}");
        JsonObject login = post(base, "AccountService/v3/accounts/login",
                "{\"method\":\"1\",\"smsCaptcha\":\"" + Backend.lastCode("13800000001") + "\"}");
        // Reads biz.sessionId from the login reply; if either key is missing, the chained calls
        // throw and the test fails here.
        String session = login.getAsJsonObject("biz").get("sessionId").getAsString();

        Application app = RuntimeEnvironment.getApplication();
        ConfigurationInfo gl = new ConfigurationInfo();
        // ConfigurationInfo packs the major version into the high 16 bits, so 0x20000 reports GL
        // ES 2.0 to code that reads the device configuration.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // Grants microphone and camera in the shadow application, so permission checks during the
        // meeting flow pass without a prompt.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        // MMKV is initialized before the preference write and the SDK setup that follow.
        MMKV.initialize(app);
        PreferenceUtils.putString(null, "sessionId", session);
        // These statics are process-wide and stay set for later tests; with a non-empty deviceType
        // and useAppApi true, StatsReporter.isReportEnabled returns true, as StatsReporterTest
        // checks.
        SdkConfig.deviceType = "17";
        ApiUrls.useAppApi = true;
        SdkConfig.bizId = "tjyhyapp";
        RequestHeaders.versionName = RequestHeaders.channelId = RequestHeaders.XBizVer = "1";
        RequestHeaders.XClientAgent = RequestHeaders.XClientNetWork = "test";
        SdkInitHelper.init(app);
        // Polls for at most 300 rounds of idle plus 20 ms sleep (at least 6 s of sleeping) and
        // stops as soon as the SDK reports it is initialized; the assert after the loop turns a
        // timeout into a clear failure.
        for (int i = 0; i < 300 && !ZoomSdkManager.getInstance().isInitialized(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(ZoomSdkManager.getInstance().isInitialized());

        // Errors reported through onUserChanged are collected here; a non-empty list also ends the
        // wait loop below early.
        List<String> errors = new ArrayList<>();
        ZoomMeetingManager.getInstance().createMeeting(app, "", "Weekly", 0L, "123456", 0L, 0, true,
                new ZoomListener() {
                    public void onZoomEvent(MeetingStatus status) { }
                    public void onUserChanged(String code, String msg) { errors.add(code + " " + msg); }
                });
        Intent start = null;
        // Waits for the first activity the flow starts, or for an error, whichever comes first,
        // within the same 300-round bound.
        for (int i = 0; i < 300 && start == null && errors.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            start = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        // Checked before the null check on start, so a reported backend error shows its code and
        // message instead of a bare "not started".
        assertEquals("[]", errors.toString());
        assertNotNull("the meeting was not started", start);
        assertTrue(SdkConfig.meetingId, !SdkConfig.meetingId.isEmpty());
        // Running the started intent through JoinByURLActivity makes that activity launch the
        // meeting screen, which is then read as the next started activity.
        Robolectric.buildActivity(JoinByURLActivity.class, start).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(ElsaviaMeetingActivity.class.getName(), screen.getComponent().getClassName());
    }
}
