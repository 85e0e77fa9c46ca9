package com.iflytek.crashcollect.customlog;

import android.os.Looper;

/** The app's custom log kept in memory and attached to crashes. */
public interface CustomLogInterface {
    void setCacheSize(int cacheSize);

    String getCurrentCustomLog();

    void log(String level, String tag, String desc);

    void log(String level, String tag, String desc, Throwable tr);

    void setHandleLogLooper(Looper looper);
}
