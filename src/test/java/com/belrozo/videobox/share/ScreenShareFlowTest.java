package com.belrozo.videobox.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.confapp.ConfMgr;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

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
}
