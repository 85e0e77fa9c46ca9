package com.iflytek.crashcollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Process;

import com.elsavia.tjcloudmeeting.crash.CrashHandler;
import com.iflytek.common.util.io.FileUtils;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;
import com.iflytek.crashcollect.thread.ThreadHolder;
import com.iflytek.idata.IflytekTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashCollectorTest {

    /** Each test starts the app's crash capture afresh, as a new process would. */
    @Before
    public void freshCollector() {
        CrashCollector.stop();
        shadowOf(ThreadHolder.getCrashRunningLooper()).idle();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** An uncaught exception on the main thread is stored with the app and device details as crash__<pid>_<ms>.txt. */
    @Test
    public void uncaughtExceptionIsStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CrashHandler.getInstance().init(app);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), new IllegalStateException("boom"));
        File[] files = new File(CrashCollector.getContext().getFilesDir(), "crashcollector").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("crash__" + Process.myPid() + "_\\d+\\.txt"));
        CrashInfo info = CrashInfo.fromJson(FileUtils.readStringFromFile(files[0].getPath()));
        assertEquals("java.lang.IllegalStateException", info.exname);
        assertTrue(info.crashStack.contains("IllegalStateException  boom"));
        assertEquals(app.getPackageName(), info.packagename);
    }

    /** Once iData has started, a crash goes through the stats logger to the backend as a crashlognew log. */
    @Test
    public void crashIsUploadedAsCrashlognew() throws Exception {
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        IflytekTestSupport.start();
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), new IllegalStateException("upload me"));
        assertTrue(IflytekTestSupport.await(() -> Backend.logs("errorlog").stream().anyMatch(b ->
                b.contains("crashlognew") && b.contains("upload me"))));
    }
}
