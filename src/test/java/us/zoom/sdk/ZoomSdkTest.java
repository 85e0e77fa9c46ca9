/*
 * Robolectric tests of the meeting SDK facade in us.zoom.sdk against the test backend:
 * authentication with missing, altered and issued tokens, email login and logout, joining, failing
 * and leaving a meeting through JoinByURLActivity, network notifications, and host controls inside
 * a meeting. ZoomSdkManager is a process singleton whose state carries over between tests. For
 * that reason the class runs its tests in name order, and later tests call initializeOk, which
 * authenticates with a backend-issued JWT only when the SDK is not yet initialized. Results are
 * read after draining the main looper with idle. Engine events are simulated by calling listeners
 * taken from PTUI and SdkConfUIBridge by reflection.
 */
package us.zoom.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.util.Base64;

import com.belrozo.videobox.JoinByURLActivity;

import backend.Backend;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.SdkConfUIBridge;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.ptapp.VerifyCertEvent;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the SDK is a process singleton: refusals are checked before the first success
public class ZoomSdkTest {

    private Application app;
    /**
     * Records each onAuthResult code in call order. The tests read the last entry: 0 for accepted
     * and 2 for refused, as asserted below.
     */
    private final List<Integer> authResults = new ArrayList<>();
    /**
     * Set by onAuthTokenExpired, which the first test expects once the main clock passes one day.
     */
    private boolean tokenExpired;
    private final AuthCallback callback = new AuthCallback() {
        @Override
        public void onAuthResult(int result, int ptError) {
            authResults.add(result);
        }

        @Override
        public void onAuthTokenExpired() {
            tokenExpired = true;
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ConfigurationInfo gl = new ConfigurationInfo();
        // reqGlEsVersion packs the major version into the high 16 bits and the minor into the low
        // 16, so 0x20000 reports OpenGL ES 2.0 through the shadowed ActivityManager.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
    }

    private void initialize(String jwt) {
        // Passes an empty string for both app key and secret, so only the token can authenticate.
        initialize(jwt, "");
    }

    private void initialize(String jwt, String appKeyAndSecret) {
        ZoomSdkInitParams params = new ZoomSdkInitParams();
        params.jwtToken = jwt;
        params.appKey = appKeyAndSecret;
        // One string serves as both key and secret; initialize(null, "key") in the first test
        // relies on this to offer a licence without a token.
        params.appSecret = appKeyAndSecret;
        // getDomain returns this value after a successful initialization.
        params.domain = "127.0.0.1";
        ZoomSdkManager.getInstance().initialize(app, callback, params);
        // idle runs whatever the initialization posted to the main looper, so the auth callback
        // has fired before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void initializeOk() {
        // Skips initialization once one has succeeded, since the singleton stays initialized
        // across tests. sdkJwt(1) is the token the first test proves is accepted.
        if (!ZoomSdkManager.getInstance().isInitialized()) {
            initialize(Backend.sdkJwt(1));
        }
    }

    @Test
    public void authRefusesMissingOrExpiredCredentialsThenAcceptsJwt() {
        ZoomSdkManager sdk = ZoomSdkManager.getInstance();
        initialize(null);
        assertEquals(java.util.Collections.singletonList(2), authResults); // refused once, without a native auth after it
        assertFalse(sdk.isInitialized());

        // the SDK's licence (app key and secret), and the backend's token with its payload changed
        authResults.clear();
        // A key and secret with no token is refused with 2 as well.
        initialize(null, "key");
        assertEquals(2, (int) authResults.get(authResults.size() - 1));
        String issued = Backend.sdkJwt(1);
        // Splits the JWT into header, payload and signature. The rebuilt token keeps the header
        // and signature but swaps in a base64url payload with appKey 2 and an exp one hour ahead
        // in epoch seconds, so only the mismatched signature can cause the refusal.
        String[] parts = issued.split("\\.");
        authResults.clear();
        initialize(parts[0] + "." + Base64.encodeToString(("{\"appKey\":\"2\",\"exp\":" + (System.currentTimeMillis() / 1000 + 3600) + "}").getBytes(),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + "." + parts[2]);
        assertEquals(2, (int) authResults.get(authResults.size() - 1));
        assertFalse(sdk.isInitialized());

        authResults.clear();
        // The unaltered token is accepted: the result is 0 and the SDK reports itself initialized.
        initialize(issued);
        assertEquals(0, (int) authResults.get(authResults.size() - 1));
        assertTrue(sdk.isInitialized());
        assertEquals("127.0.0.1", sdk.getDomain());
        // Advancing the main looper's clock by one day and one second must fire
        // onAuthTokenExpired, so the expiry is scheduled within that span.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofDays(1).plusSeconds(1));
        assertTrue(tokenExpired);
    }

    @Test
    public void loginWithEmailAndLogout() {
        initializeOk();
        ZoomSdkManager sdk = ZoomSdkManager.getInstance();
        final List<String> events = new ArrayList<>();
        AuthListener listener = new AuthListener() {
            public void onLogin(long r) { events.add("login " + r); }
            public void onLogout(long r) { events.add("logout " + r); }
            public void onZakRefreshFailed() { }
            public void onAuthTokenExpired() { }
        };
        sdk.addAuthListener(listener);
        // engineAccount gives the account for that phone number as email then password, used below
        // as host[0] and host[1].
        String[] host = backend.BackendTest.engineAccount("13600000020");
        // An empty password is refused synchronously with 6, and it adds no entry to events.
        assertEquals(6, sdk.loginWithEmail(host[0], ""));
        assertEquals(0, sdk.loginWithEmail("host@meeting.local", "secret")); // no engine account the backend hands out
        shadowOf(Looper.getMainLooper()).idle();
        sdk.loginWithEmail(host[0], "secret"); // not its password
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sdk.isWebSignedIn());
        sdk.loginWithEmail(host[0], host[1]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sdk.isWebSignedIn());
        // logout2 reports acceptance at once; the logout callback and the signed-out state only
        // appear after idle.
        assertTrue(sdk.logout2());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sdk.isWebSignedIn());
        // The order follows the calls: 2 for the unknown account, 3 for the wrong password, 0 for
        // the right one, then 0 for logout.
        assertEquals("[login 2, login 3, login 0, logout 0]", events.toString());
        // Removed so the listener does not outlive this test on the shared SDK.
        sdk.removeAuthListener(listener);
    }

    @Test
    public void joinMeetingByUrlThenJoinFails() {
        initializeOk();
        VideoConfManager conf = ZoomSdkManager.getInstance().getVideoConfHelper();
        final List<MeetingStatus> statuses = new ArrayList<>();
        // Only the status is kept; the error and internal codes are ignored.
        MeetingStatusListener listener = (status, error, internal) -> statuses.add(status);
        conf.addListener(listener);
        joinAsAlice(conf);

        // the engine reports the join failed (event 58): the failure is told and the conference left
        ReflectionHelpers.callInstanceMethod(PTUI.getInstance(), "dispatchPTAppEvent",
                ReflectionHelpers.ClassParameter.from(int.class, 58), ReflectionHelpers.ClassParameter.from(long.class, 1L));
        // idle delivers the status changes the injected event causes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(statuses.contains(MeetingStatus.MEETING_STATUS_FAILED));
        // Both the engine-side ConfMgr and the SDK's own status must be back to idle.
        assertEquals(ConfMgr.CONF_STATUS_IDLE, ConfMgr.getInstance().getConfStatus());
        assertEquals(MeetingStatus.MEETING_STATUS_IDLE, conf.getMeetingStatus());
        conf.removeListener(listener);
    }

    @Test
    public void joinMeetingByUrlThenLeave() {
        initializeOk();
        VideoConfManager conf = ZoomSdkManager.getInstance().getVideoConfHelper();
        final List<MeetingStatus> statuses = new ArrayList<>();
        MeetingStatusListener listener = (status, error, internal) -> statuses.add(status);
        conf.addListener(listener);

        JoinParams params = joinAsAlice(conf);
        assertEquals(MeetingStatus.MEETING_STATUS_INMEETING, conf.getMeetingStatus());
        // A second join with the same params while already in the meeting returns 101.
        assertEquals(101, conf.joinMeeting(app, params, new JoinOptions()));

        // getAccountHelper gives the meeting's MeetingInfoProvider; only the local user is
        // present, named by displayName.
        MeetingInfoProvider meeting = ZoomSdkManager.getInstance().getAccountHelper();
        assertEquals(1, meeting.getUserCount());
        assertEquals("Alice", meeting.getSelfUserInfo().getUserName());

        // The test expects turning video off to end this meeting. After idle, the status is idle
        // and the listener has seen connecting first, then in-meeting and disconnecting.
        conf.setVideoEnabled(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MeetingStatus.MEETING_STATUS_IDLE, conf.getMeetingStatus());
        assertEquals(MeetingStatus.MEETING_STATUS_CONNECTING, statuses.get(0));
        assertTrue(statuses.contains(MeetingStatus.MEETING_STATUS_INMEETING));
        assertTrue(statuses.contains(MeetingStatus.MEETING_STATUS_DISCONNECTING));
        conf.removeListener(listener);
    }

    /**
     * Joins meeting 123456789 as Alice. joinMeeting returns 0 and starts JoinByURLActivity, and
     * setting that activity up and idling completes the join. The params are returned so a caller
     * can try joining again.
     */
    private JoinParams joinAsAlice(VideoConfManager conf) {
        JoinParams params = new JoinParams();
        params.meetingId = "123456789";
        params.displayName = "Alice";
        assertEquals(0, conf.joinMeeting(app, params, new JoinOptions()));
        // Read from the application's shadow, because joinMeeting was given the application as its
        // context.
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals(JoinByURLActivity.class.getName(), launched.getComponent().getClassName());
        Robolectric.buildActivity(JoinByURLActivity.class, launched).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return params;
    }

    @Test
    public void proxyAndCertNotificationsReachListeners() {
        final List<String> heard = new ArrayList<>();
        ZoomSdkManager.getInstance().addProxyListener(new ContentListener() {
            public void onProxySettingNotification(ContentItem item) { heard.add("proxy"); }
            public void onSSLCertVerifyNotification(ContentMarker marker) { heard.add("cert"); }
        });
        VerifyCertEvent cert = new VerifyCertEvent();
        cert.cert_item_ = "cert";
        // Calls each listener held in PTUI's private networkListeners field directly, as the
        // engine would. The test expects the SDK's listener to forward both notifications to the
        // ContentListener in order.
        for (PTUI.INetworkConnectionListener l : ReflectionHelpers.<List<PTUI.INetworkConnectionListener>>getField(PTUI.getInstance(), "networkListeners")) {
            l.onProxySettingNotification("proxy.local:8080", 1);
            l.onSSLCertVerifyNotification(cert);
        }
        assertEquals("[proxy, cert]", heard.toString());
    }

    @Test
    public void hostControlsInMeeting() {
        initializeOk();
        ZoomSdkManager sdk = ZoomSdkManager.getInstance();
        String[] host = backend.BackendTest.engineAccount("13600000013");
        // The meeting below is started while signed in as this host account from the backend.
        sdk.loginWithEmail(host[0], host[1]);
        shadowOf(Looper.getMainLooper()).idle();
        AuthParams params = new AuthParams();
        params.meetingId = "987654321";
        // startMeeting also launches JoinByURLActivity, which the next line sets up to enter the
        // meeting.
        assertEquals(0, sdk.getVideoConfHelper().startMeeting(app, params, new MeetingOptions()));
        Robolectric.buildActivity(JoinByURLActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();

        MeetingInfoProvider meeting = sdk.getAccountHelper();
        // addRemoteUser adds a participant on the engine side; its node id is then used as Bob's
        // user id in the SDK calls below.
        long bob = ConfMgr.getInstance().addRemoteUser("Bob").getNodeId();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, meeting.getUserCount());
        // The host is muted on entry.
        assertTrue(meeting.isUserMuted(meeting.getSelfUserInfo().getUserId()));

        assertEquals(SdkError.SDKERR_SUCCESS, meeting.muteAll(true, false));
        assertTrue(meeting.getUserInfoById(bob).getAudioState().isMuted());
        assertEquals(SdkError.SDKERR_SUCCESS, meeting.setRecordingEnabled(true));
        assertTrue(meeting.isMeetingLocked());
        assertEquals(SdkError.SDKERR_NO_PERMISSION, meeting.muteUser(meeting.getSelfUserInfo().getUserId()));

        final List<RawDataListener.RawDataState> states = new ArrayList<>();
        RawDataSubscriber raw = new RawDataSubscriber(new RawDataListener() {
            public void onRawDataFrame(RawVideoFrame2 frame) { }
            public void onRawDataStateChanged(RawDataListener.RawDataState state) { states.add(state); }
        });
        // states is read right after subscribe2 with no idle in between, so the state change is
        // reported synchronously during the call.
        assertEquals(RawDataError.MobileRTCRawData_Success, raw.subscribe2(bob, RawDataType.RAW_DATA_TYPE_VIDEO));
        assertEquals(RawDataListener.RawDataState.RawData_Off, states.get(0));
        assertEquals(RawDataError.MobileRTCRawData_Success, raw.unsubscribe());

        // the engine reports a guest entering and leaving the waiting room: the host's listener hears both
        final List<String> waiting = new ArrayList<>();
        meeting.getVideoController().addListener(new VideoController.VideoListener() {
            public void onWaitingRoomUserJoin(long userId) { waiting.add("join " + userId); }
            public void onWaitingRoomUserLeft(long userId) { waiting.add("left " + userId); }
        });
        // Reads SdkConfUIBridge's private listeners field and calls each listener with a
        // waiting-room join and leave for user 777, as the engine would report them.
        for (SdkConfUIBridge.ISDKConfUIListener l : ReflectionHelpers.<List<SdkConfUIBridge.ISDKConfUIListener>>getField(SdkConfUIBridge.getInstance(), "listeners")) {
            l.onWaitingRoomUserJoinEvent(777L);
            l.onWaitingRoomUserLeftEvent(777L);
        }
        // idle lets any callbacks posted to the main looper run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[join 777, left 777]", waiting.toString());

        // Leaving and logging out return the singleton to idle and signed out for the tests that
        // follow in name order.
        meeting.leaveMeeting(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MeetingStatus.MEETING_STATUS_IDLE, sdk.getVideoConfHelper().getMeetingStatus());
        sdk.logout2();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
