package threading;

import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Threads of iflytek's SDKs: named handler threads, small executors, and one shared background pool. */
public class HandlerThreadCreator {
    /** Priority of urgent work (crash handling). */
    public static final int HIGH = Thread.MAX_PRIORITY;

    private static final ExecutorService sShared = Executors.newCachedThreadPool();

    public static HandlerThread create(String name, int priority) {
        return new HandlerThread(name, priority);
    }

    public static ExecutorService createExecutor(final int priority, final String name, int count) {
        return Executors.newFixedThreadPool(count, r -> {
            Thread t = new Thread(r, name);
            t.setPriority(priority);
            t.setDaemon(true);
            return t;
        });
    }

    public static void execute(Runnable task) {
        sShared.execute(task);
    }
}
