package com.iflytek.idata;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.iflytek.crash.idata.crashupload.entity.ActiveLog;
import com.iflytek.crash.idata.crashupload.network.AppEnvironment;
import com.iflytek.idata.config.CollectorConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    /**
     * The first start after an update, more than a month after the last use: the old version's
     * activity has aged to nothing, and the new version's active log is still ready to send.
     */
    @Test
    public void activeLogIsReadyAfterAnUpdate() throws Exception {
        IflytekTestSupport.start();
        assertTrue(IflytekTestSupport.await(() -> AppEnvironment.getInstance().getChannel() != null));
        long lastUse = System.currentTimeMillis() - 40L * 24 * 60 * 60 * 1000;
        JSONObject item = new JSONObject().put(ActiveLog.STAT_TYPE, ActiveLog.STAT_TYPE_EVENT)
                .put(ActiveLog.STAT_NAME, "activestat").put(ActiveLog.STAT_VALUE, 1).put(ActiveLog.STAT_TIME, lastUse);
        String saved = new JSONObject().put(ActiveLog.VERSION, "0.9").put(ActiveLog.CHANNEL, AppEnvironment.getInstance().getChannel())
                .put(ActiveLog.INIT_STAT_TIME, lastUse).put(ActiveLog.STAT_LIST, new JSONArray().put(item)).toString();
        ActiveLog log = new ActiveLog(RuntimeEnvironment.getApplication(), saved);
        log.onEvent(ActiveLog.DEFAULT_ACTIVE_EVENT, ActiveLog.MAIN_APP_APPID, null, null, null);
        assertNotNull(log.getUploadLogString());
    }
}
