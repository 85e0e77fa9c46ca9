/*
 * Keeps one shared list of pending tasks; enqueue reads the ready flag, which starts true, and
 * queues only while it is false.
 */
package com.belrozo.videobox.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * Runs named tasks directly when ready, otherwise queues them,
 * replacing a queued task of the same name.
 */
public final class TaskQueue {
    @Nullable
    private static TaskQueue sInstance;
    @NonNull
    private ArrayList<NamedTask> pendingTasks;
    private boolean isReady = true;

    private TaskQueue() {
        pendingTasks = new ArrayList<>();
    }

    @NonNull
    public static synchronized TaskQueue getInstance() {
        if (sInstance == null) {
            sInstance = new TaskQueue();
        }
        return sInstance;
    }

    public final void enqueue(@NonNull NamedTask task) {
        // While not ready, the first queued task with the same non-null name is removed and the
        // new one appended, so the newer task takes its place at the end.
        if (!isReady) {
            for (NamedTask pendingTask : pendingTasks) {
                if (pendingTask != null && pendingTask.getName() != null && pendingTask.getName().equals(task.getName())) {
                    // Breaking right after remove stops iterating a changed list, which would
                    // throw ConcurrentModificationException.
                    pendingTasks.remove(pendingTask);
                    break;
                }
            }
            pendingTasks.add(task);
        } else {
            task.run();
        }
    }
}
