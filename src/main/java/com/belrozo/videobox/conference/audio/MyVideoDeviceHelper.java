package com.belrozo.videobox.conference.audio;

import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.listener.state.MyVideoDeviceRunResult;

/**
 * Remembers the last run of my video device (its window handle and run type).
 */
public final class MyVideoDeviceHelper {
    @Nullable
    private static MyVideoDeviceRunResult lastRun;

    private MyVideoDeviceHelper() {
    }

    public static void reset() {
        lastRun = null;
    }

    public static void onRunStarted(@Nullable MyVideoDeviceRunResult result) {
        lastRun = result;
    }

    @Nullable
    public static MyVideoDeviceRunResult getLastRun() {
        return lastRun;
    }
}
