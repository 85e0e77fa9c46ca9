/*
 * Writes one line through LogWriter, checks that it lands in a meeting-named .log file in the
 * storage MeetingLog directory, then checks that zipAndUpload leaves neither that log nor its .zip
 * behind. The backend is started and the MeetingState and RequestHeaders fields are filled before
 * any logging, because the upload runs with them. Both waits poll the file system rather than
 * blocking on a callback.
 */
package com.elsavia.cloudmeetingsdk.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.elsavia.cloudmeetingsdk.config.MeetingState;
import com.elsavia.cloudmeetingsdk.config.RequestHeaders;
import com.elsavia.cloudmeetingsdk.helper.StorageUtils;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import backend.Backend;
import com.elsavia.tjcloudmeeting.MyApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class LogWriterTest {
    @Test
    public void meetingLogIsZippedUploadedAndRemoved() throws Exception {
        Backend.start();
        Context context = RuntimeEnvironment.getApplication();
        // MMKV has to be initialized before any code reads or writes through it.
        MMKV.initialize(context);
        MeetingState.deviceType = MeetingState.createTypeCode;
        MeetingState.bizId = "tjyhyapp";
        RequestHeaders.xSessionId = "";
        RequestHeaders.versionName = RequestHeaders.channelId = RequestHeaders.XBizVer = "1";
        RequestHeaders.XClientAgent = RequestHeaders.XClientNetWork = "test";

        LogWriter writer = new LogWriter(context, "meeting-1");
        writer.info("MeetingTest", "joined");
        File dir = new File(StorageUtils.getStorageDir(context, "MeetingLog"));
        File log = new File(dir, "meeting-1.log");
        File zip = new File(dir, "meeting-1.zip");
        // Polls at most 50 times, 20 ms apart (about one second), so the test does not rely on the
        // line being on disk by the time info returns.
        for (int i = 0; i < 50 && log.length() == 0; i++) Thread.sleep(20);
        assertTrue(log.length() > 0);

        writer.zipAndUpload();
        // The log goes once it is zipped, the zip once the server answered 000000.
        for (int i = 0; i < 500 && (log.exists() || zip.exists()); i++) {
            // Idling the main looper each round lets callbacks posted there run; 500 rounds of 20
            // ms give about ten seconds before the files are checked.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(log.exists());
        assertFalse(zip.exists());
    }
}
