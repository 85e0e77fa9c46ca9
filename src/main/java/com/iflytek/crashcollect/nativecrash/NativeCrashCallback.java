package com.iflytek.crashcollect.nativecrash;

/** Called by libNativeCrashCollect when a native crash happens. */
public interface NativeCrashCallback {
    void onNativeCrash(String stack, String msg, int threadId);
}
