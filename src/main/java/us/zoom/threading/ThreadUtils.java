/*
 * Thread helpers: a check that the caller is on the main Looper's thread, and a latch wait that
 * interrupts cannot cut short.
 */
package us.zoom.threading;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;

public final class ThreadUtils {

    /**
     * 断言判断此方法的调用是否处于主线程当中
     */
    public static void assertMainThread() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("Not on main thread!");
        }
    }

    public interface InterruptibleAction {
        void execute() throws InterruptedException;
    }

    // Retries the action until it completes without being interrupted, then restores the interrupt flag.
    private static void runUninterruptibly(InterruptibleAction action) {
        boolean wasInterrupted = false;
        while (true) {
            try {
                action.execute();
                break;
            } catch (InterruptedException e) {
                wasInterrupted = true;
            }
        }
        // The flag is set only after the loop, because setting it inside would make the next
        // latch.await throw at once and spin forever.
        if (wasInterrupted) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Blocks until the latch reaches zero. The caller sees any interrupt only through the restored
     * flag, never as an exception.
     */
    public static void await(final CountDownLatch latch) {
        runUninterruptibly(new InterruptibleAction() {
            @Override
            public void execute() throws InterruptedException {
                latch.await();
            }
        });
    }
}
