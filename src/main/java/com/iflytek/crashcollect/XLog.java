package com.iflytek.crashcollect;

import android.os.Looper;

import com.iflytek.crashcollect.customlog.CustomLogImpl;
import com.iflytek.crashcollect.customlog.CustomLogInterface;

/** The custom log crashes carry (customLog), handled on the crash thread's looper. */
public class XLog {
    private static final CustomLogInterface sLog = new CustomLogImpl();

    public static void setHandleLogLooper(Looper looper) {
        sLog.setHandleLogLooper(looper);
    }

    public static String getCurrentCustomLog() {
        return sLog.getCurrentCustomLog();
    }
}
