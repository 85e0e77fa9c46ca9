package com.iflytek.crashcollect.postcrash;

import android.content.Context;

import com.iflytek.crashcollect.collectcontrol.CrashInfo;

/** What happens to the process after a crash is stored. */
public interface CrashProcessor {
    void handleCrash(Context ctx, CrashInfo crashInfo);

    void setKillProcessHandler(IKillProcessHandler killProcessHandler);

    interface IKillProcessHandler {
        void killProcess();
    }
}
