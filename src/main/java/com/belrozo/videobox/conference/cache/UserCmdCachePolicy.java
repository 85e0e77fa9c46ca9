/*
 * Collects user ids per monitored status command and hands each queue to a CmdListener in batches
 * on ticks. start creates one empty list per command and begins ticking, recordUserStatus appends
 * ids while started, and onTick decides per command whether to flush urgently, flush normally or
 * keep accumulating. stopTicking clears the queues, the size history and the listener, so
 * recordUserStatus returns false until start is called again.
 */
package com.belrozo.videobox.conference.cache;

import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;

public final class UserCmdCachePolicy extends PeriodicCachePolicy {


    static private final int PERIOD_UPDATE_COUNT = 5;

    // user status commands that are collected and passed on in batches
    @NonNull
    static private final int[] cmdTypes = new int[]{
            5,
            82,
            10,
            13,
            23,
            18,
            17,
            16,
            15
    };

    @NonNull
    static private final HashSet<Integer> monitoredCmds = new HashSet<Integer>() {{
        for (int cmd : cmdTypes) {
            add(cmd);
        }
    }};

    /**
     * Every monitored command gets the same limit of 5, which scales both the growth and the size
     * thresholds used in onTick.
     */
    @NonNull
    static private SparseIntArray cmdLimits = new SparseIntArray() {{
        for (int cmd : cmdTypes) {
            put(cmd, PERIOD_UPDATE_COUNT);
        }
    }};


    @NonNull
    private SparseArray<List<Long>> cmdQueues = new SparseArray<>();

    @Nullable
    private CmdListener listener;
    /**
     * Queue size per command after the previous tick, 0 after a flush; onTick compares against it
     * to measure growth between ticks.
     */
    @NonNull
    private SparseIntArray lastSizes = new SparseIntArray();

    public final void start(@NonNull CmdListener listener) {
        ZMLog.debug("ZmUserCmdCachePolicy", "start mStarted =%b", started);
        if (started) {
            return;
        }

        super.startTicking();

        for (int cmd : cmdTypes) {
            cmdQueues.put(cmd, new ArrayList<>());
        }

        this.listener = listener;
    }

    @Override
    public final void stopTicking() {
        ZMLog.debug("ZmUserCmdCachePolicy", "end mStarted =%b", started);
        if (!started) {
            return;
        }

        super.stopTicking();
        lastSizes.clear();
        cmdQueues.clear();
        listener = null;
    }

    @Override
    protected final void onTick() {
        int cmd;
        for (int i = 0; i < cmdTypes.length; i++) {
            cmd = cmdTypes[i];
            List<Long> queue = cmdQueues.get(cmd);
            int size = queue == null ? 0 : queue.size();

            if (size == 0) {
                continue;
            }

            int limit = cmdLimits.get(cmd);
            // With delayMillis 300 and limit 5 a queue counts as slow when it grew by fewer than
            // 300/10 = 30 ids since the last tick; && binds before ||, so the flush is urgent when
            // slow with more than 60 ids, or whenever size reaches 1000. For example 70 after 50
            // is urgent, 40 after 35 is a normal batch, and 100 after 40 keeps waiting.
            boolean slow = size - lastSizes.get(cmd, 0) < delayMillis / (limit * 2);
            // 插入速度超过慢速执行时，仍然需要延时以Batch的形式调用，前提是没有遇到紧急情况

            if (slow && size > delayMillis / limit || size >= 1000) {
                // 紧急情况
                if (listener != null) {
                    listener.onBatch2(true, cmd, queue);
                }
                // The same list is handed to the listener and cleared right after, so a listener
                // that keeps the ids must copy them during the call.
                queue.clear();

            } else if (slow) {
                // 非紧急情况
                if (listener != null) {
                    listener.onBatch2(false, cmd, queue);
                }
                queue.clear();
            }

            // Stores 0 after a flush, or the current size when the queue was kept, as the base for
            // the next tick's growth check.
            lastSizes.put(cmd, queue.size());
        }
    }

    public final boolean recordUserStatus(int cmd, long userId) {
        if (!started) {
            return false;
        }

        // Commands outside cmdTypes are not cached and yield false.
        if (monitoredCmds.contains(cmd)) {
            List<Long> queue = cmdQueues.get(cmd);
            if (queue != null) {
                queue.add(userId);
                return true;
            } else {
                // A monitored command without a queue is reported as NullPointerException.
                throw new NullPointerException("onUserStatusChanged");
            }
        }

        return false;
    }

    public interface CmdListener {
        void onBatch2(boolean userOpt, int cmd, @NonNull List<Long> userIds);
    }
}
