package com.iflytek.crashcollect.base;

import com.iflytek.crashcollect.collectcontrol.CrashInfo;

/** Receives each crash a collector catches. */
public interface ICrashProcessor {
    void onCrash(CrashInfo crashInfo);
}
