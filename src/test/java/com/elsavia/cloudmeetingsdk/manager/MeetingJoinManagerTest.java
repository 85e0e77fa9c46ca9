/*
 * Runs a full join. A host signs in at the local backend, creates a meeting with an AES-encrypted
 * password, and connects to the meeting's websocket node. The SDK is then initialised with a
 * second account's session and signed in, and MeetingJoinManager joins by meeting number and plain
 * password. The test follows the recorded activity starts through JoinByURLActivity to
 * ElsaviaMeetingActivity. It checks the joiner is connected but not host, then has the host send
 * OVER and waits for the disconnect. The main looper is run by hand throughout, because SDK
 * callbacks and activity starts are posted to it.
 */
package com.elsavia.cloudmeetingsdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.belrozo.videobox.confapp.ConfMgr;

import com.elsavia.cloudmeetingsdk.config.RequestHeaders;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.callback.ZoomListener;
import com.elsavia.cloudmeetingsdk.helper.AesCrypto;
import com.elsavia.cloudmeetingsdk.helper.ApiUrls;
import com.elsavia.cloudmeetingsdk.helper.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.helper.SdkInitHelper;
import com.elsavia.cloudmeetingsdk.ui.activity.ElsaviaMeetingActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Backend;
import backend.BackendTest;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import us.zoom.sdk.MeetingInfoProvider;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSdkManager;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import com.elsavia.tjcloudmeeting.MyApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MeetingJoinManagerTest {
    private static JsonObject post(String base, String path, String json) throws Exception {
        Request request = new Request.Builder().url(base + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        // Synchronous call; the reply body is parsed as one JSON object.
        String body = new OkHttpClient().newCall(request).execute().body().string();
        return JsonParser.parseString(body).getAsJsonObject();
    }

    /** The backend runs before the app starts (MyApplication reads its address), as in the start runner. */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @After
    public void endMeeting() {
        // The helper can be null when the SDK was never initialised. Leaving here keeps ConfMgr's
        // singleton from carrying a meeting into the next test.
        MeetingInfoProvider meeting = ZoomSdkManager.getInstance().getAccountHelper();
        if (meeting != null) {
            meeting.leaveMeeting(true);
        }
        // Runs the leave's posted work before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JsonObject postAs(String base, String session, String path, String json) throws Exception {
        // Sends the X-Session-Id header so the backend treats the request as the host's.
        Request request = new Request.Builder().url(base + path).header("X-Session-Id", session)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        return JsonParser.parseString(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
    }

    /** Waits, running the main looper, until the socket has heard the command. */
    private static void hears(LinkedBlockingQueue<String> heard, String command) throws Exception {
        // About 6 seconds at most. poll removes every command it reads, so a non-matching command
        // is discarded and cannot satisfy a later wait.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (command.equals(heard.poll(20, TimeUnit.MILLISECONDS))) return;
        }
        throw new AssertionError(command + " not heard");
    }

    /** Job 3: AppJoinMeetingActivity's call - another account's live meeting is joined by its number and password; the meeting screen opens.
     * The joiner, still signed in to the engine after her own meeting, is a plain participant there, and the host's end for all ends it for her. */
    @Test
    public void joinMeetingByNumberStartsTheSdkJoinAndOpensTheMeetingScreen() throws Exception {
        String base = Backend.start();
        post(base, "AccountService/v1/sms/login/send", "{\"phone\":\"13900000003\"}");
        // The host's session comes from the biz object of the login reply.
        String hostSession = post(base, "AccountService/v3/accounts/login",
                "{\"method\":\"1\",\"smsCaptcha\":\"" + Backend.lastCode("13900000003") + "\"}")
                .getAsJsonObject("biz").get("sessionId").getAsString();
        // The create call sends the password encrypted with AesCrypto, while the join below passes
        // the same password in plain text.
        JsonObject live = postAs(base, hostSession, "L1_mtp/app/createMeeting",
                "{\"title\":\"Weekly\",\"password\":\"" + AesCrypto.encrypt("xK9#1357".getBytes()) + "\"}").getAsJsonObject("biz");
        // The number shown to users is the one the join parses as a long.
        String number = live.get("onShowMeetingId").getAsString();
        LinkedBlockingQueue<String> hostHears = new LinkedBlockingQueue<>();
        // The node address and token from the create reply form the socket URL. Each incoming
        // message is reduced to its command name and queued for hears.
        WebSocketClient hostSocket = new WebSocketClient(new URI("ws://" + live.get("meeting_node_url").getAsString() + "?token=" + live.get("token").getAsString())) {
            @Override public void onOpen(ServerHandshake h) { }
            @Override public void onMessage(String m) { hostHears.add(JsonParser.parseString(m).getAsJsonObject().get("command").getAsString()); }
            @Override public void onClose(int code, String reason, boolean remote) { }
            @Override public void onError(Exception e) { }
        };
        // Waits up to 5 seconds for the handshake before any command is expected.
        assertTrue(hostSocket.connectBlocking(5, TimeUnit.SECONDS));
        hears(hostHears, "JOIN_MEETING"); // his own

        String[] alice = BackendTest.engineAccount("13800000001"); // her own meeting's engine account
        // The third element of the engine account is used as the app session stored below; the
        // first two are the SDK login pair.
        String session = alice[2];

        Application app = RuntimeEnvironment.getApplication();
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // Grants recording and camera permissions before the join starts.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        MMKV.initialize(app);
        PreferenceUtils.putString(null, "sessionId", session);
        SdkConfig.deviceType = "17";
        ApiUrls.useAppApi = true;
        SdkConfig.bizId = "tjyhyapp";
        RequestHeaders.versionName = RequestHeaders.channelId = RequestHeaders.XBizVer = "1";
        RequestHeaders.XClientAgent = RequestHeaders.XClientNetWork = "test";
        SdkInitHelper.init(app);
        for (int i = 0; i < 300 && !ZoomSdkManager.getInstance().isInitialized(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(ZoomSdkManager.getInstance().isInitialized());
        ZoomSdkManager.getInstance().loginWithEmail(alice[0], alice[1]);
        // Sign-in completes on the main looper, so the idle comes before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ZoomSdkManager.getInstance().isWebSignedIn());

        List<String> errors = new ArrayList<>();
        // Any onUserChanged call is recorded as an error; an empty list after the wait means the
        // join raised none.
        MeetingJoinManager.getInstance().joinMeeting(app, "", Long.parseLong(number), "xK9#1357", "Guest",
                new ZoomListener() {
                    public void onZoomEvent(MeetingStatus status) { }
                    public void onUserChanged(String code, String msg) { errors.add(code + " " + msg); }
                });
        Intent start = null;
        // Stops at the first recorded activity start, at the first error, or after about 6
        // seconds.
        for (int i = 0; i < 300 && start == null && errors.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            start = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals("[]", errors.toString());
        assertNotNull("the meeting was not joined", start);
        // Building JoinByURLActivity with the recorded intent runs it, and it starts the meeting
        // screen, recorded next.
        Robolectric.buildActivity(JoinByURLActivity.class, start).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(ElsaviaMeetingActivity.class.getName(), screen.getComponent().getClassName());
        // Setting up the meeting activity is what brings the conference to connected.
        Robolectric.buildActivity(ElsaviaMeetingActivity.class, screen).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ConfMgr.getInstance().isConfConnected());
        assertFalse(ConfMgr.getInstance().getMyself().isHost());

        hears(hostHears, "JOIN_MEETING"); // her meeting socket is in, the whole URL after the password's '#' too
        // OVER from the host ends the meeting, and the loop below waits up to about 6 seconds for
        // the joiner's conference to drop.
        hostSocket.send("{\"command\":\"OVER\"}");
        for (int i = 0; i < 300 && ConfMgr.getInstance().isConfConnected(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(ConfMgr.getInstance().isConfConnected());
    }
}
