/*
 * Batches user events of kinds 0, 1 and 2, each with its own growth threshold and size cap, using
 * the same flush rule as the command cache. recordEvent queues events while started, and each tick
 * flushes the three queues in the order 0, 1, 2; stopTicking drops the queues, size history and
 * listener.
 */
package com.belrozo.videobox.conference.cache;

import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;

public final class UserEventCachePolicy extends PeriodicCachePolicy {

    @Nullable
    private EventListener listener;
    @NonNull
    private SparseIntArray lastSizes = new SparseIntArray();
    @NonNull
    private SparseArray<List<UserEvent>> eventQueues = new SparseArray<>();

    /**
     * Per-kind limit: with delayMillis 300, kinds 0 and 1 count as slow below 15 new events per
     * tick and flush urgently above 30, kind 2 below 30 and above 60.
     */
    @NonNull
    private SparseIntArray thresholds = new SparseIntArray() {{
        put(0, 10);
        put(2, 5);
        put(1, 10);
    }};

    /**
     * Size at which a queue is flushed urgently no matter how fast it grew.
     */
    @NonNull
    private SparseIntArray maxSizes = new SparseIntArray() {{
        put(0, 1000);
        put(2, 1500);
        put(1, 1000);

    }};

    public final void start(@NonNull EventListener listener) {

        ZMLog.debug("ZmUserEventCachePolicy", "start mStarted =%b", started);

        if (started) {
            return;
        }

        super.startTicking();

        eventQueues.put(0, new ArrayList<>());
        eventQueues.put(2, new ArrayList<>());
        eventQueues.put(1, new ArrayList<>());

        this.listener = listener;
    }

    @Override
    public final void stopTicking() {

        ZMLog.debug("ZmUserEventCachePolicy", "end mStarted =%b", started);

        if (!started) {
            return;
        }

        super.stopTicking();

        lastSizes.clear();
        eventQueues.clear();
        listener = null;
    }

    @Override
    protected final void onTick() {

        flushQueue(0);
        flushQueue(1);
        flushQueue(2);
    }

    public final boolean recordEvent(int event, long userId, long param1, int param2) {

        if (!started) {
            return false;
        }

        // Only kinds 0, 1 and 2 have queues; any other kind while started throws
        // NullPointerException.
        List<UserEvent> queue = eventQueues.get(event);
        if (queue != null) {
            queue.add(new UserEvent(userId, param1, param2));
            return true;

        } else {
            throw new NullPointerException("onReceiveUserEvent");
        }
    }

    private void flushQueue(int event) {
        List<UserEvent> queue = eventQueues.get(event);
        int size = queue == null ? 0 : queue.size();
        if (size == 0) {
            return;
        }

        int limit = thresholds.get(event);

        // Example for kind 2: 1500 queued events flush urgently even if all arrived in one tick,
        // 40 after 20 is a normal flush, and 80 after 20 keeps waiting.
        if (size - lastSizes.get(event, 0) < delayMillis / (limit * 2)
                && size > delayMillis / limit
                || size >= maxSizes.get(event, 0)) {

            if (listener != null) {
                listener.onBatch(true, event, queue);
            }
            // The listener gets the live list, which is cleared right after the call, so it must
            // copy what it keeps.
            queue.clear();

        } else if (size - lastSizes.get(event, 0) < delayMillis / (limit * 2)) {
            if (listener != null) {
                listener.onBatch(false, event, queue);
            }
            queue.clear();
        }

        // Records 0 after a flush, or the current size when the queue was kept.
        lastSizes.put(event, queue.size());
    }


    public interface EventListener {
        void onBatch(boolean isUrgent, int event, @NonNull List<UserEvent> eventParams);
    }
}
