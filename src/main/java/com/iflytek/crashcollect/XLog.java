package com.iflytek.crashcollect;

import android.os.Looper;

import com.iflytek.crashcollect.customlog.CustomLogImpl;
import com.iflytek.crashcollect.customlog.CustomLogInterface;

/** The custom log the app writes and crashes carry (customLog). */
public class XLog {
    private static final CustomLogInterface sLog = new CustomLogImpl();

    public static void setHandleLogLooper(Looper looper) {
        sLog.setHandleLogLooper(looper);
    }

    public static String getCurrentCustomLog() {
        return sLog.getCurrentCustomLog();
    }

    public static void d(String tag, String desc) {
        sLog.log("D", tag, desc);
    }

    public static void e(String tag, String desc, Throwable tr) {
        sLog.log("E", tag, desc, tr);
    }
}
