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
    }

    @Test
    public void shareAsksForCaptureConsentThenStops() {
        ZmAppContext.attachContext(RuntimeEnvironment.getApplication());
        ConfMgr.getInstance().joinConference(777L, "Me", null, null, false);
        shadowOf(Looper.getMainLooper()).idle();
        ConfActivity activity = Robolectric.buildActivity(ConfActivity.class).setup().get();

        activity.findViewById(R.id.btnShare).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(request);
        assertEquals(ConfActivity.REQUEST_SHARE_SCREEN, request.requestCode);

        // consent refused: nothing is prepared
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertFalse(ScreenShareMgr.getInstance().isPrepared());

        activity.findViewById(R.id.btnShare).performClick();
        request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        assertTrue(ScreenShareMgr.getInstance().isPrepared());

        activity.findViewById(R.id.btnShare).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ScreenShareMgr.getInstance().isPrepared());
    }

    /** The system's side of a granted capture consent: RESULT_OK with the consent's data gives a projection. */
    @Implements(MediaProjectionManager.class)
    public static class ShadowGrantedProjectionManager {
        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent resultData) {
            if (resultCode != Activity.RESULT_OK || resultData == null) {
                return null;
            }
            IMediaProjection token = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                    new Class<?>[]{IMediaProjection.class}, (proxy, m, args) -> m.getReturnType() == boolean.class ? Boolean.FALSE
                            : m.getReturnType() == int.class ? Integer.valueOf(0) : null);
            return new MediaProjection(RuntimeEnvironment.getApplication(), token);
        }
    }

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
    public void floatingToolbarFollowsTheShareAndTheEngineAnnotation() {
        ZmAppContext.attachContext(RuntimeEnvironment.getApplication());
        ConfMgr.getInstance().joinConference(778L, "Me", null, null, true);
        shadowOf(Looper.getMainLooper()).idle();
        ConfActivity activity = Robolectric.buildActivity(ConfActivity.class).setup().get();
        activity.findViewById(R.id.btnShare).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        assertNotNull(ScreenShareMgr.getInstance().getMediaProjection());
        Button annotate = toolbarButton("Annotate");
        assertNotNull(annotate);
        assertNotNull(toolbarButton("Stop share"));
        // the first captured frame starts my share in the engine, as the image listener would
        ConfMgr.getInstance().getShareObj().setCaptureFrame(4, 2, 16, ByteBuffer.allocate(32));

        // the engine starts my annotation on the share: the toolbar goes to drawing mode
        assertTrue(ConfMgr.getInstance().getShareObj().startAnnotation(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(annotate.isSelected());
        assertTrue(ConfMgr.getInstance().getShareObj().stopAnnotation());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(annotate.isSelected());

        toolbarButton("Stop share").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ScreenShareMgr.getInstance().isPrepared());
        assertEquals(null, toolbarButton("Annotate"));
        assertEquals(0, ConfMgr.getInstance().getShareObj().getShareStatus());
    }
}
