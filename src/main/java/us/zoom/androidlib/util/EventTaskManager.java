package us.zoom.androidlib.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;

import us.zoom.androidlib.event.EventTaskReceiver;
import us.zoom.androidlib.event.task.EventTaskRunnable;

/**
 * Queue of tasks for one screen. Tasks run on the main thread while the screen is active;
 * tasks pushed while it is paused wait until it is resumed.
 */
public class EventTaskManager {

    private static final class Task {
        final String key;
        final EventTaskRunnable runnable;

        Task(String key, EventTaskRunnable runnable) {
            this.key = key;
            this.runnable = runnable;
        }
    }

    private final EventTaskReceiver receiver;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<Task> pending = new ArrayList<>();

    public EventTaskManager(EventTaskReceiver receiver) {
        this.receiver = receiver;
    }

    public void push(EventTaskRunnable runnable) {
        push(null, runnable);
    }

    public void push(String key, EventTaskRunnable runnable) {
        synchronized (pending) {
            pending.add(new Task(key, runnable));
        }
        schedule();
    }

    /**
     * A task with the same key still waiting is replaced, so the key runs once.
     */
    public void pushOnce(String key, EventTaskRunnable runnable) {
        synchronized (pending) {
            removeKey(key);
            pending.add(new Task(key, runnable));
        }
        schedule();
    }

    public void pushWithKey(String key, EventTaskRunnable runnable) {
        pushOnce(key, runnable);
    }

    private void removeKey(String key) {
        for (Iterator<Task> it = pending.iterator(); it.hasNext(); ) {
            Task t = it.next();
            if (key != null && key.equals(t.key)) {
                it.remove();
            }
        }
    }

    /**
     * Called by the screen when it becomes active.
     */
    public void onResume() {
        schedule();
    }

    public void clear() {
        synchronized (pending) {
            pending.clear();
        }
    }

    private void schedule() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                runPending();
            }
        });
    }

    private void runPending() {
        while (receiver.isActive()) {
            Task t;
            synchronized (pending) {
                if (pending.isEmpty()) {
                    return;
                }
                t = pending.remove(0);
            }
            t.runnable.run(receiver);
        }
    }
}
