package com.iflytek.idata;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.iflytek.idata.config.CollectorConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class IFlyCollectorTest {

    /** The backend stand-in runs before the app starts: MyApplication reads backend.url. */
    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    /**
     * A visit's events, its page and the bound user are cached and sent in one statistics batch
     * when the app leaves the front (here the send interval, a server setting, is 0).
     */
    @Test
    public void visitIsSentAsOneBatch() throws Exception {
        IflytekTestSupport.start();
        CollectorConfig.SEND_INTERVAL = 0;
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        IFlyCollector.bindUser("4711", new HashMap<>());
        HashMap<String, String> ud = new HashMap<>();
        ud.put("room", "r1");
        IFlyCollector.onEvent(new IFlyCollector.EventInfo("Y010001").setDuration(3000).setUdMap(ud));
        page.pause();
        assertTrue(String.valueOf(Backend.logs("salog")), IflytekTestSupport.await(() -> Backend.logs("salog").stream().anyMatch(b ->
                b.contains("\"Y010001\"") && b.contains("\"room\":\"r1\"") && b.contains("\"uid\":\"4711\"")
                        && b.contains("\"id\":\"Activity\""))));
        IFlyCollector.unBindUser();
    }
}

