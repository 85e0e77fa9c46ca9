package com.iflytek.idata.task;

import android.content.Context;

import com.iflytek.collector.common.Collector;
import com.iflytek.idata.DataStorage;
import com.iflytek.idata.JsonHelper;
import com.iflytek.idata.config.CollectorConfig;
import com.iflytek.idata.config.DataKeys;
import com.iflytek.idata.util.Logging;

import org.json.JSONObject;

/**
 * Sends what the collector has cached (sessions, events, errors) as one batch, and clears the cache
 * once the batch is handed to the uploader (which keeps it until the server takes it).
 */
public class SendTask implements Runnable {
    private static final String TAG = "Collector";
    private final Context mContext;

    public SendTask(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void run() {
        JSONObject json = JsonHelper.packageJson(mContext);
        if (json == null) {
            Logging.d(TAG, "nothing to send");
            return;
        }
        DataStorage.clearCache(mContext);
        DataStorage.getStateSp(mContext).edit().putLong(DataKeys.LAST_SEND_TIME, System.currentTimeMillis()).apply();
        Collector.upload(mContext, CollectorConfig.DEBUG_MODE ? "testsalog" : "salog", json);
    }

    /** 上传一条错误/激活日志（JSON 文本）; false if there was nothing to send */
    public boolean sendErrorLog(String json) {
        JSONObject body = json == null ? null : JsonHelper.packageErrorJson(json);
        if (body != null) {
            Collector.upload(mContext, "errorlog", body);
        }
        return body != null;
    }
}
