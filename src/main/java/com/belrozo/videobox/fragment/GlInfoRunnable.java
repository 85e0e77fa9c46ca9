/*
 * Runs on the UI thread after the GL strings are stored, and tells GpuInfoManager listeners that
 * GPU info is available.
 */
package com.belrozo.videobox.fragment;

import com.belrozo.videobox.util.GpuInfoManager;

final class GlInfoRunnable implements Runnable{
    final GlInfoRenderer renderer;

    GlInfoRunnable(GlInfoRenderer glInfoRenderer) {
        renderer = glInfoRenderer;
    }

    @Override
    public final void run() {
        GpuInfoManager.getInstance().notifyGpuInfoObtained();
    }
}
