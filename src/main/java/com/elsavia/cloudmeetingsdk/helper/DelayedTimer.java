/*
 * Calls Listener.onTimeout once, mDelay milliseconds after the latest start() or reset(). Each
 * restart cancels the pending task, so only the most recent one fires. cancel() discards the
 * Timer, and the next start() creates a new one.
 */
package com.elsavia.cloudmeetingsdk.helper;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class DelayedTimer {
    private long mDelay;
    private TimerTask task;
    private Timer mTimer;
    private Listener listener;

    public DelayedTimer(long delay) {
        mDelay = delay;
    }

    public interface Listener {
        public void onTimeout();
    }

    public void setListener(Listener synthesizeListener) {
        listener = synthesizeListener;
    }

    public synchronized void start() {
        Log.e("mTimer: ", "start");
        if (mTimer == null) {
            mTimer = new Timer();
            task = new TimeoutTask();
            mTimer.schedule(task, mDelay);
        } else {
            reset();
        }
    }

    /**
     * A cancelled TimerTask leaves its Timer usable, so the new task goes on the same Timer; after
     * cancel() the Timer is null and start() recreates it.
     */
    public synchronized void reset() {
        Log.e("mTimer: ", "reset");
        if (mTimer == null) {
            start();
        } else {
            if (task != null) {
                task.cancel();
                task = null;
            }
            task = new TimeoutTask();
            mTimer.schedule(task, mDelay);
        }
    }

    public synchronized void cancel() {
        Log.e("mTimer: ", "cancel");
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    class TimeoutTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's own background thread, so a listener doing UI work must switch
            // threads itself.
            if (null != listener) {
                listener.onTimeout();
            }
            task = null;
        }
    }

}
