package com.iflytek.crash.idata.crashupload.internal.interfaces;

/** Told when a collected log should be uploaded soon (real-time timeliness). */
public interface LogCollectListener {
    void onCollectRealTimeLog(int importance, boolean isImmediately);
}
