/*
 * Holds one process-wide list of GPU-info listeners in a singleton, and each notifyGpuInfoObtained
 * call invokes every listener once.
 */
package com.belrozo.videobox.util;

import java.util.concurrent.CopyOnWriteArrayList;

/** Tells the screens that wait for it when the GL renderer and version have been read. */
public final class GpuInfoManager {

    public interface GpuInfoListener {
        void onGPUInfoObtained();
    }

    private static final GpuInfoManager instance = new GpuInfoManager();

    /**
     * The copy-on-write list lets a listener remove itself during notification without a
     * ConcurrentModificationException, because iteration runs over a snapshot.
     */
    private final CopyOnWriteArrayList<GpuInfoListener> listeners = new CopyOnWriteArrayList<>();

    public static GpuInfoManager getInstance() {
        return instance;
    }

    public void addListener(GpuInfoListener listener) {
        // addIfAbsent rejects duplicates, so a listener added twice is still called once per
        // notify.
        listeners.addIfAbsent(listener);
    }

    public void removeListener(GpuInfoListener listener) {
        listeners.remove(listener);
    }

    public void notifyGpuInfoObtained() {
        for (GpuInfoListener listener : listeners) {
            listener.onGPUInfoObtained();
        }
    }
}
