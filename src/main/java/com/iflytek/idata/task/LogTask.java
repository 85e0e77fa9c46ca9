package com.iflytek.idata.task;

import android.content.Context;

import com.iflytek.collector.common.Collector;

import org.json.JSONObject;

/** Uploads one custom log record; sendBack sends it on the log channel that answers. */
public class LogTask implements Runnable {
    private final Context mContext;
    private final JSONObject mLog;
    private final boolean mSendBack;

    public LogTask(Context context, JSONObject log, boolean sendBack) {
        mContext = context;
        mLog = log;
        mSendBack = sendBack;
    }

    @Override
    public void run() {
        Collector.upload(mContext, mSendBack ? "salog" : "log", mLog);
    }
}
