/*
 * Robolectric tests of the floating mini meeting window. startSdkMeeting initializes the SDK with
 * a JWT, requests the video conference helper, attaches the app context and joins a conference,
 * then builds ConfActivity. The window is located among the views held by Robolectric's window
 * manager by searching for bigVideoView. One test checks that, without overlay permission, the
 * system settings screen is requested before any window appears, and that the window appears once
 * handleOverlayResult runs. The other test taps the window and expects it to be removed and a
 * return-to-conference Intent to be sent. @After removes the window and leaves the conference so
 * neither outlives a test.
 */
package com.belrozo.videobox.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.IntegrationActivity;
import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.confapp.ConfMgr;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import us.zoom.sdk.AuthCallback;
import us.zoom.sdk.ZoomSdkInitParams;
import us.zoom.sdk.ZoomSdkManager;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class MiniMeetingWindowTest {

    @After
    public void leave() {
        MiniMeetingWindow.getInstance().removeMiniWindow();
        ConfMgr.getInstance().leaveConference();
    }

    /** The SDK (signed in with a JWT, as its own test does) holds a meeting shown by ConfActivity. */
    private ConfActivity startSdkMeeting() {
        // The shadow ActivityManager is given a device configuration carrying a GL ES version
        // through reqGlEsVersion, before initialize runs, so the SDK sees that value when it
        // starts.
        Application app = RuntimeEnvironment.getApplication();
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        ZoomSdkInitParams params = new ZoomSdkInitParams();
        // Sign-in rests on the JWT from backend.Backend.sdkJwt(1). The domain is the loopback
        // address, so the SDK is pointed at a backend on the same machine.
        params.jwtToken = backend.Backend.sdkJwt(1);
        params.appKey = "";
        params.appSecret = "";
        params.domain = "127.0.0.1";
        // The callback ignores its results. The test does not wait for onAuthResult; it only idles
        // the looper afterwards.
        ZoomSdkManager.getInstance().initialize(app, new AuthCallback() {
            public void onAuthResult(int result, int ptError) { }
            public void onAuthTokenExpired() { }
        }, params);
        shadowOf(Looper.getMainLooper()).idle();
        ZoomSdkManager.getInstance().getVideoConfHelper();
        ZmAppContext.attachContext(app);
        ConfMgr.getInstance().joinConference(222L, "Me", null, null, false);
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(ConfActivity.class).setup().get();
    }

    /**
     * Walks every view the window manager has added and returns the first whose tree contains
     * bigVideoView, or null when no mini window is attached.
     */
    private static View miniWindow() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v.findViewById(R.id.bigVideoView) != null) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void overlayPermissionIsAskedFirstThenWindowShows() {
        ConfActivity conf = startSdkMeeting();
        // With overlays denied, startMiniMeeting must ask for ACTION_MANAGE_OVERLAY_PERMISSION
        // through a for-result start and add no window yet.
        ShadowSettings.setCanDrawOverlays(false);
        MiniMeetingWindow.getInstance().startMiniMeeting(conf);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(conf).getNextStartedActivityForResult().intent.getAction());
        assertNull(miniWindow());

        // Once permission is granted, handleOverlayResult with request code 1100 returns true and
        // adds the window.
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(MiniMeetingWindow.getInstance().handleOverlayResult(1100, conf));
        assertNotNull(miniWindow());
    }

    @Test
    public void tapOnWindowReturnsToMeeting() {
        ConfActivity conf = startSdkMeeting();
        ShadowSettings.setCanDrawOverlays(true);
        MiniMeetingWindow.getInstance().startMiniMeeting(conf);
        View window = miniWindow();
        assertNotNull(window);

        // A DOWN and an UP at the same point, 50 ms apart and sharing down time t as one gesture
        // requires, form a tap rather than a drag.
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // The tap removes the window and starts the return action from the application context, so
        // the Intent is read from the application's shadow, not ConfActivity's.
        assertNull(miniWindow());
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IntegrationActivity.ACTION_RETURN_TO_CONF, back.getAction());
    }
}
