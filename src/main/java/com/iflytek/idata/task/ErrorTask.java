/*
 * Stamps the error with the session id, time, app version, API level, process name and bound user,
 * plus a memory, storage and network snapshot. It then appends the error to the error cache and
 * runs a SendTask on the same thread, so the error goes out without waiting for SEND_INTERVAL.
 */
package com.iflytek.idata.task;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.iflytek.idata.DataStorage;
import com.iflytek.idata.config.CollectorConfig;
import com.iflytek.idata.entity.ErrorEntity;
import com.iflytek.idata.util.FucUtil;

/** Fills an error with the session, app and device state, stores it and sends it at once. */
public class ErrorTask implements Runnable {
    private final Context mContext;
    private final ErrorEntity mError;

    public ErrorTask(Context context, ErrorEntity error) {
        mContext = context;
        mError = error;
    }

    @Override
    public void run() {
        mError.sid = CollectorConfig.SID;
        mError.startTp = System.currentTimeMillis();
        mError.appver = FucUtil.getAppVersion(mContext);
        mError.apiLevel = String.valueOf(Build.VERSION.SDK_INT);
        mError.processName = mContext.getApplicationInfo().processName;
        // The uid is set only for a bound user with a non-empty id; otherwise whatever uid the
        // entity already has is kept.
        if (CollectorConfig.BIND && !TextUtils.isEmpty(CollectorConfig.CurrentUid)) {
            mError.uid = CollectorConfig.CurrentUid;
        }
        // If reading any system service fails, the remaining snapshot fields keep their prior
        // values, and the error is still stored.
        try {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
            mError.ramSize = mi.availMem;
            mError.romSize = Environment.getDataDirectory().getFreeSpace();
            NetworkInfo ni = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            mError.networkState = ni == null ? "none" : ni.getTypeName();
        } catch (Exception e) {
            // 状态信息可缺省
        }
        // PauseTask clears PAGE_NAME, so an empty name is taken to mean the app is in the
        // background.
        mError.foreground = !TextUtils.isEmpty(CollectorConfig.PAGE_NAME);
        DataStorage.addError(mContext, mError);
        new SendTask(mContext).run();
    }
}
