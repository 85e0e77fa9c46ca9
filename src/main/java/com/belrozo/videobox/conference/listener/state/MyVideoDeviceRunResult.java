/*
 * Pairs a long window handle with an integer run type for the user's video device. Both are set by
 * the constructor and returned unchanged by the getters.
 */
package com.belrozo.videobox.conference.listener.state;

import androidx.annotation.NonNull;

public final class MyVideoDeviceRunResult {
    /**
     * The handle is kept as a raw long, and this class neither validates nor uses it.
     */
    private final long hWnd;
    private final int eRunType;

    public MyVideoDeviceRunResult(long hWnd, int eRunType) {
        this.hWnd = hWnd;
        this.eRunType = eRunType;
    }

    public long getHWnd() {
        return hWnd;
    }

    public int getERunType() {
        return eRunType;
    }

    @NonNull
    @Override
    public String toString() {
        return "ZmMyVideoDeviceRunResult{" +
                "hWnd=" + hWnd +
                ", eRunType=" + eRunType +
                '}';
    }
}
