package com.iflytek.crash.idata.crashupload.lwl;

/** The native strong-encryption library; it is not part of this app, so LwlUtil is never used. */
public class LwlCore {
    public static boolean isSoLoaded() {
        return false;
    }
}
