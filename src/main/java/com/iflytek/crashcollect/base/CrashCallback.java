package com.iflytek.crashcollect.base;

import com.iflytek.crashcollect.entity.CrashSnapshot;

/** The app's hooks into crash handling. */
public interface CrashCallback {
    /** Quick work right after a crash, within timeWindowMilis. */
    void doFastWork(CrashSnapshot readOnlyCrashSnapshot, long timeWindowMilis);

    /** Whether device details (storage, ids) may be collected. */
    boolean isPrivacyAgree();

    /** Lets the app add origin, foreground state, plugin info and custom data. */
    void fillExtraInfo(CrashSnapshot readOnlyCrashSnapshot, CrashInfoFiller crashInfoFiller);
}
