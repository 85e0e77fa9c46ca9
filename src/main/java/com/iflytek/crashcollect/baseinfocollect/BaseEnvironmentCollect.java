package com.iflytek.crashcollect.baseinfocollect;

import com.iflytek.crashcollect.collectcontrol.CrashInfo;

/** Fills a crash with the app, device and user-strategy environment. */
public interface BaseEnvironmentCollect {
    void fillBasicCrashInfo(CrashInfo crashInfo);

    void setProcessName(String processName);
}
