/*
 * Drives ScreenCaptureService through its two actions and checks the engine's capture state after
 * each. ACTION_START_PUSH turns casting on; ACTION_STOP_PUSH turns it off and makes the service
 * stop itself.
 */
package com.elsavia.meetingsdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elsavia.meetingsdk.conference.screencapture.ScreenCaptureService;
import com.iflytek.xrtcsdk.conference.screenCapture.IXScreenCaptureManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** Screen sharing: the capture service starts the engine's screen capture and stops it, ending itself. */
@RunWith(RobolectricTestRunner.class)
public class ScreenCaptureServiceTest {

    @Test
    public void startsAndStopsScreenCapture() {
        ServiceController<ScreenCaptureService> service = Robolectric.buildService(ScreenCaptureService.class).create();
        // The arguments are the flags (0) and the start id, which goes 1 then 2 as each new
        // command arrives.
        service.withIntent(new Intent(ScreenCaptureService.ACTION_START_PUSH)).startCommand(0, 1);
        // Runs the work queued on the main looper so that the capture state is settled before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(IXScreenCaptureManager.getInstance().getState().isCast());

        service.withIntent(new Intent(ScreenCaptureService.ACTION_STOP_PUSH)).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(IXScreenCaptureManager.getInstance().getState().isCast());
        // This holds only if the service called stopSelf, so the stop action ends the service as
        // well as the capture.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
