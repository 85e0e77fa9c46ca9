package com.iflytek.crashcollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.elsavia.basemodule.util.MmkvStore;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.login.activity.LoginActivity;
import com.elsavia.tjcloudmeeting.LauncherActivity;
import com.elsavia.tjcloudmeeting.StartApp;
import com.elsavia.tjcloudmeeting.crash.CrashHandler;
import com.iflytek.common.util.io.FileUtils;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;
import com.iflytek.crashcollect.mimosa.MimosaDataManagerImpl;
import com.iflytek.crashcollect.thread.ThreadHolder;
import com.iflytek.idata.IflytekTestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class CrashCollectorTest {

    /** The backend stand-in runs before the app starts: MyApplication reads backend.url. */
    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    /** Each test stops the crash capture, so the next app start (MyApplication) begins it afresh, as a new process would. */
    @After
    public void stopCollector() {
        CrashCollector.stop();
        shadowOf(ThreadHolder.getCrashRunningLooper()).idle();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** An uncaught exception on the main thread is stored with the app and device details as crash__<pid>_<ms>.txt. */
    @Test
    public void uncaughtExceptionIsStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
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
        IflytekTestSupport.start();
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), new IllegalStateException("upload me"));
        assertTrue(IflytekTestSupport.await(() -> Backend.logs("errorlog").stream().anyMatch(b ->
                b.contains("crashlognew") && b.contains("upload me"))));
    }

    /** A crash stored before a later start of a user who is not logged in is uploaded once the welcome screen routes to login. */
    @Test
    public void storedCrashIsUploadedOnALaterStartWithoutLogin() throws Exception {
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), new IllegalStateException("stored crash"));
        stopCollector(); // the next start is a new process: the collector begins again and reads the stored crash
        Application app = IflytekTestSupport.newProcess();
        CrashHandler.getInstance().init(app);
        UserSession.getInstance().saveLoginInfo("", "", "", "");
        MmkvStore.putBoolean("FIRST_OPEN", false);
        List<Activity> shown = StartApp.follow(new Intent(app, LauncherActivity.class), 3);
        assertEquals(LoginActivity.class, shown.get(2).getClass());
        assertTrue(IflytekTestSupport.await(() -> Backend.logs("errorlog").stream().anyMatch(b ->
                b.contains("crashlognew") && b.contains("stored crash"))));
    }

    /** An attachment whose zipping fails at a later start stays on disk and listed, to be zipped another time. */
    @Test
    public void attachmentIsKeptWhenItsZipFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dump = new File(app.getFilesDir(), "oom.hprof");
        try (FileOutputStream out = new FileOutputStream(dump)) {
            out.write("heap".getBytes());
        }
        assertTrue(new File(dump.getPath() + ".zip").mkdir()); // the zip can't be written there
        CrashInfo info = new CrashInfo(0, "", "", 1, "main");
        info.id = "1";
        info.crashTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
        new MimosaDataManagerImpl(app).save(info, dump.getPath());
        MimosaDataManagerImpl later = new MimosaDataManagerImpl(app);
        assertTrue(IflytekTestSupport.await(() -> later.getMimosaEntities() != null));
        assertEquals(dump.getPath(), later.getMimosaEntities().get(0).filepath);
        assertTrue(dump.exists());
    }
}
