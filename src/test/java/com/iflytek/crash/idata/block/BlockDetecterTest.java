package com.iflytek.crash.idata.block;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.os.Looper;
import android.os.Process;

import com.iflytek.idata.IflytekTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BlockDetecterTest.NotRespondingActivityManager.class)
public class BlockDetecterTest {

    /** The backend stand-in runs before the app starts: MyApplication reads backend.url. */
    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    /** The system's view of this process: not responding (what it says after a stalled main thread). */
    @Implements(ActivityManager.class)
    public static class NotRespondingActivityManager extends ShadowActivityManager {
        @Implementation
        protected List<ActivityManager.ProcessErrorStateInfo> getProcessesInErrorState() {
            ActivityManager.ProcessErrorStateInfo info = new ActivityManager.ProcessErrorStateInfo();
            info.pid = Process.myPid();
            info.condition = ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING;
            info.shortMsg = "Input dispatching timed out";
            return Collections.singletonList(info);
        }
    }


    /** After a slow frame, a main thread that draws nothing for longer than the threshold is reported as a "block" error. */
    @Test
    public void stalledMainThreadIsReportedAsBlock() throws Exception {
        IflytekTestSupport.start();
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // one slow frame (50 ms) each
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6)); // then no frame for 6 s
        for (int i = 0; i < 100 && Backend.logs("salog").stream().noneMatch(b -> b.contains("\"type\":\"block\"")); i++) {
            Thread.sleep(100);
        }
        assertTrue(String.valueOf(Backend.logs("salog")), Backend.logs("salog").stream().anyMatch(b ->
                b.contains("\"type\":\"block\"") && b.contains("Input dispatching timed out")));
    }
}

