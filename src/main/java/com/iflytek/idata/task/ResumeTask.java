/*
 * Decides from the stored pause time and session id whether to continue the session or start a new
 * one. A restart stores a close record for the old session and a boot record for the new one, then
 * sends. Continuing backdates START_MILLIS by the stored duration.
 */
package com.iflytek.idata.task;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.idata.DataStorage;
import com.iflytek.idata.config.CollectorConfig;
import com.iflytek.idata.config.DataKeys;
import com.iflytek.idata.entity.BootEntity;
import com.iflytek.idata.entity.CloseEntity;

import java.util.UUID;

/**
 * A page came to the front. Back after more than RESTART_INTERVAL away (or the first time), the
 * last session is closed and a new one begins, and what was cached is sent.
 */
public class ResumeTask implements Runnable {
    private final Context mContext;

    public ResumeTask(Context context) {
        mContext = context;
    }

    @Override
    public void run() {
        SharedPreferences sp = DataStorage.getStateSp(mContext);
        long now = System.currentTimeMillis();
        long end = sp.getLong(DataKeys.END_MILLIS, 0);
        String sid = sp.getString(DataKeys.SID, "");
        SharedPreferences.Editor editor = sp.edit();
        // With RESTART_INTERVAL at 30 000 ms and a pause at 100 000, a resume at 125 000 continues
        // the session and one at 131 000 starts a new one. On a first run END_MILLIS is 0, so the
        // gap is huge as well.
        if (sid.isEmpty() || now - end > CollectorConfig.RESTART_INTERVAL) {
            if (!sid.isEmpty()) {
                CloseEntity close = new CloseEntity();
                close.sid = sid;
                // The old session's start is its end minus its duration; for example, end 100 000
                // and duration 40 000 give a start of 60 000.
                close.startTp = end - sp.getLong(DataKeys.DURATION, 0);
                close.durationLong = sp.getLong(DataKeys.DURATION, 0);
                DataStorage.addClose(mContext, close);
            }
            sid = UUID.randomUUID().toString().replace("-", "");
            BootEntity boot = new BootEntity();
            boot.sidString = sid;
            boot.tsLong = now;
            DataStorage.addBoot(mContext, boot);
            CollectorConfig.APP_START_TIME = now;
            editor.putString(DataKeys.SID, sid);
            CollectorConfig.SID = sid;
            editor.putLong(DataKeys.START_MILLIS, now).apply();
            new SendTask(mContext).run();
            return;
        }
        CollectorConfig.SID = sid;
        // Example: with duration 40 000 and a resume at 125 000, the stored start is 85 000. A
        // pause at 135 000 then records a duration of 50 000, the whole session without the time
        // spent away.
        editor.putLong(DataKeys.START_MILLIS, now - sp.getLong(DataKeys.DURATION, 0)).apply();
    }
}
