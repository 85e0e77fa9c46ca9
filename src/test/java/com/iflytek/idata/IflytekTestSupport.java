package com.iflytek.idata;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.elsavia.login.LoginConfig;
import com.iflytek.crash.idata.block.BlockMonitor;
import com.iflytek.crash.idata.crashupload.control.LogService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/** The start as the app makes it after privacy consent (LoginConfig.init), on the backend stand-in. */
public class IflytekTestSupport {

    public static Application start() throws Exception {
        Application app = newProcess();
        LoginConfig.init(app);
        return app;
    }

    /** The host before LoginConfig.init runs: a fresh SDK state, paused frames, the bound LogService. */
    public static Application newProcess() throws Exception {
        // each test is a new process for the collector (Robolectric keeps static state between tests)
        for (Field once : new Field[]{IFlyCollector.class.getDeclaredField("config"), BlockMonitor.class.getDeclaredField("sInstance")}) {
            once.setAccessible(true);
            once.set(null, null);
        }
        Field inited = LoginConfig.class.getDeclaredField("sIsInited");
        inited.setAccessible(true);
        inited.set(null, false);
        // the host lets frames come only as the clock advances (BlockDetecter asks for every frame)
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        // the host binds the stats logger's LogService (declared in the manifest)
        LogService service = Robolectric.setupService(LogService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LogService.class), service.onBind(new Intent()));
        return app;
    }

    /** Waits until the SDK thread of this name has done what it was given. */
    public static void idleThread(String name) {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals(name)) shadowOf(looper).idle();
        }
    }

    /** Lets the app's clock and threads run until the condition holds (at most 60 s of app time). */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 120; i++) {
            if (condition.call()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
        return condition.call();
    }
}
