package com.elsavia.tjcloudmeeting.crash;

import android.content.Context;

import com.iflytek.crashcollect.CrashCollector;

/**
 * The app's crash capture, started first in MyApplication: iflytek's crash collector catches
 * uncaught exceptions (stored as files/crashcollector/crash__<pid>_<ms>.txt and counted; uploaded
 * by the stats logger once iData starts after privacy consent), then hands each one on to the
 * handler that was installed before.
 */
public class CrashHandler {
    private static final CrashHandler instance = new CrashHandler();

    public static CrashHandler getInstance() {
        return instance;
    }

    private CrashHandler() {
    }

    public void init(Context context) {
        CrashCollector.init(context, context.getPackageName());
    }
}
