package com.iflytek.idata.task;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.idata.DataStorage;
import com.iflytek.idata.config.CollectorConfig;
import com.iflytek.idata.config.DataKeys;

/** The page left the front: the session's end and length are kept; the cache is sent when SEND_INTERVAL has passed. */
public class PauseTask implements Runnable {
    private final Context mContext;

    public PauseTask(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public void run() {
        SharedPreferences sp = DataStorage.getStateSp(mContext);
        long now = System.currentTimeMillis();
        long start = sp.getLong(DataKeys.START_MILLIS, now);
        sp.edit().putLong(DataKeys.END_MILLIS, now).putLong(DataKeys.DURATION, now - start)
                .remove(DataKeys.START_MILLIS).apply();
        CollectorConfig.PAGE_NAME = "";
        if (now - sp.getLong(DataKeys.LAST_SEND_TIME, 0) > CollectorConfig.SEND_INTERVAL) {
            new SendTask(mContext).run();
        }
    }
}
