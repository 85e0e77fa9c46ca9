/*
 * Robolectric tests of screen sharing. They cover the capture-consent round trip in ConfActivity,
 * a whiteboard share started from the meeting screen of another activity, and the floating toolbar
 * that annotates and stops a share. ScreenShareMgr and ConfMgr's share object are singletons that
 * are read after each step, which is why @After stops any share, leaves the conference and idles
 * the looper. ShadowGrantedProjectionManager replaces getMediaProjection only in the toolbar test,
 * so a granted consent yields a MediaProjection object. toolbarButton finds toolbar buttons by
 * their label among the window manager's views.
 */
package com.belrozo.videobox.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.share.content.ShareContentType;
import com.elsavia.cloudmeetingsdk.ui.activity.ElsaviaMeetingActivity;
import com.elsavia.cloudmeetingsdk.ui.activity.ElsaviaMeetingScreenJobsTest;
import com.elsavia.tjcloudmeeting.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.List;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ScreenShareFlowTest {

    @After
    public void leave() {
        ScreenShareMgr.getInstance().stopShare();
        ConfMgr.getInstance().leaveConference();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareAsksForCaptureConsentThenStops() {
        ZmAppContext.attachContext(RuntimeEnvironment.getApplication());
        ConfMgr.getInstance().joinConference(777L, "Me", null, null, false);
        shadowOf(Looper.getMainLooper()).idle();
        ConfActivity activity = Robolectric.buildActivity(ConfActivity.class).setup().get();

        // The first tap must request consent under REQUEST_SHARE_SCREEN.
        activity.findViewById(R.id.btnShare).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(request);
        assertEquals(ConfActivity.REQUEST_SHARE_SCREEN, request.requestCode);

        // consent refused: nothing is prepared
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        // A cancelled result prepares nothing, and the next tap asks again.
        assertFalse(ScreenShareMgr.getInstance().isPrepared());

        activity.findViewById(R.id.btnShare).performClick();
        request = shadowOf(activity).getNextStartedActivityForResult();
        // isPrepared turns true without idling, so preparation happens inside the result handler
        // itself.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        assertTrue(ScreenShareMgr.getInstance().isPrepared());

        // A tap while prepared stops the share. The stop only takes effect after the looper runs.
        activity.findViewById(R.id.btnShare).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ScreenShareMgr.getInstance().isPrepared());
    }

    /** The system's side of a granted capture consent: RESULT_OK with the consent's data gives a projection. */
    @Implements(MediaProjectionManager.class)
    public static class ShadowGrantedProjectionManager {
        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent resultData) {
            // Follows the consent rule: a cancelled result, or an OK result without data, gives no
            // projection.
            if (resultCode != Activity.RESULT_OK || resultData == null) {
                return null;
            }
            // IMediaProjection is an interface, so a dynamic proxy answers every call with false
            // for boolean methods, 0 for int methods and null otherwise, giving the projection a
            // token without any system service.
            IMediaProjection token = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                    new Class<?>[]{IMediaProjection.class}, (proxy, m, args) -> m.getReturnType() == boolean.class ? Boolean.FALSE
                            : m.getReturnType() == int.class ? Integer.valueOf(0) : null);
            // The projection is built on the application context around that proxy token.
            return new MediaProjection(RuntimeEnvironment.getApplication(), token);
        }
    }

    /** More's share -> whiteboard on the program's meeting screen: the page shows and is my share in the engine; stop ends both. */
    @Test
    @Config(application = MyApplication.class)
    public void whiteboardShareStartsInTheEngineAndStops() throws Exception {
        // createMeeting, from another test class, returns the meeting screen for the given account
        // key.
        ElsaviaMeetingActivity screen = ElsaviaMeetingScreenJobsTest.createMeeting("13800000024");
        // Storage write permission is granted up front, so no runtime permission request enters
        // the share flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Thread.sleep(600); // taps closer than 500 ms apart are ignored
        screen.findViewById(com.elsavia.cloudmeetingsdk.R.id.layout_share).performClick();
        // The share choice appears as the latest dialog, and tv_sharebroad in it picks the
        // whiteboard.
        ShadowDialog.getLatestDialog().findViewById(com.elsavia.cloudmeetingsdk.R.id.tv_sharebroad).performClick();
        // The share starts asynchronously. The loop idles the looper and sleeps 20 ms, up to 200
        // times (about 4000 ms of sleep), until isSharingOut turns true. The assertion that
        // follows reports a timeout.
        for (int i = 0; i < 200 && !screen.isSharingOut(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(screen.isSharingOut());
        // The whiteboard becomes the engine's share type and is added as the last child of the
        // content view. Its frame width in the engine equals that view's width.
        assertEquals(ShareContentType.WhiteBoard, ZMConfComponentMgr.getInstance().getShareType());
        ViewGroup content = screen.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof ShareImageContentView);
        assertEquals(content.getWidth(), ConfMgr.getInstance().getShareObj().getFrameWidth());

        // A second pause past the 500 ms tap guard, so the stop tap is not ignored.
        Thread.sleep(600);
        screen.findViewById(com.elsavia.cloudmeetingsdk.R.id.btn_stop_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Stopping ends the share and removes the whiteboard view from the top of the content
        // view.
        assertFalse(screen.isSharingOut());
        assertFalse(content.getChildAt(content.getChildCount() - 1) instanceof ShareImageContentView);
    }

    /**
     * Searches each window-manager root that is a ViewGroup, only one level deep, for a Button
     * whose text equals the label. It returns null when nothing matches, which is how the test
     * checks that the toolbar is gone.
     */
    private static Button toolbarButton(String text) {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        for (View v : views) {
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    View b = ((ViewGroup) v).getChildAt(i);
                    if (b instanceof Button && text.contentEquals(((Button) b).getText())) {
                        return (Button) b;
                    }
                }
            }
        }
        return null;
    }

    @Test
    @Config(shadows = ShadowGrantedProjectionManager.class)
    public void floatingToolbarAnnotatesThroughTheEngineAndStopsTheShare() {
        ZmAppContext.attachContext(RuntimeEnvironment.getApplication());
        ConfMgr.getInstance().joinConference(778L, "Me", null, null, true);
        shadowOf(Looper.getMainLooper()).idle();
        ConfActivity activity = Robolectric.buildActivity(ConfActivity.class).setup().get();
        activity.findViewById(R.id.btnShare).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        // The shadow turns the granted consent into a MediaProjection, and the toolbar with its
        // Annotate and Stop share buttons is already attached.
        assertNotNull(ScreenShareMgr.getInstance().getMediaProjection());
        Button annotate = toolbarButton("Annotate");
        assertNotNull(annotate);
        assertNotNull(toolbarButton("Stop share"));
        // the first captured frame starts my share in the engine, as the image listener would
        ConfMgr.getInstance().getShareObj().setCaptureFrame(4, 2, 16, ByteBuffer.allocate(32));

        // Annotate starts my annotation in the engine, whose start puts the toolbar in drawing mode; a second tap stops it
        annotate.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The button becomes selected only after the looper has run the annotation start.
        assertTrue(annotate.isSelected());
        annotate.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(annotate.isSelected());

        // Stop share clears preparation, removes the toolbar windows and returns the engine's
        // share status to 0.
        toolbarButton("Stop share").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ScreenShareMgr.getInstance().isPrepared());
        assertEquals(null, toolbarButton("Annotate"));
        assertEquals(0, ConfMgr.getInstance().getShareObj().getShareStatus());
    }
}
