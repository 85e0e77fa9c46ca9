/*
 * Runs onTick repeatedly on a Handler bound to the Looper of the constructing thread, rescheduling
 * a tick delayMillis after each one until stopTicking is called.
 */
package com.belrozo.videobox.conference.cache;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

/**
 * Calls {@link #onTick()} every {@code delayMillis} while started.
 */
public abstract class PeriodicCachePolicy {

    protected boolean started = false;
    @NonNull
    private Handler handler;
    protected long delayMillis = 300;
    /**
     * Message code of tick messages; messages with any other code get the default Handler
     * handling.
     */
    private final int mode = 1;

    protected abstract void onTick();

    public PeriodicCachePolicy() {
        handler = new Handler() {
            @Override
            public final void handleMessage(Message message) {
                if (message.what != mode) {
                    super.handleMessage(message);
                } else {
                    // A tick still queued when stopTicking ran is ignored here, which ends the
                    // chain.
                    if (!started) {
                        return;
                    }
                    onTick();
                    handler.sendEmptyMessageDelayed(mode, delayMillis);
                }
            }
        };
    }

    protected final void startTicking() {
        started = true;
        // Pending ticks are removed first so repeated starts keep a single chain, and the first
        // tick is sent without delay.
        handler.removeMessages(mode);
        handler.sendEmptyMessage(mode);
    }

    public void stopTicking() {
        started = false;
        // The null token removes every queued message, including the next tick.
        handler.removeCallbacksAndMessages(null);
    }
}
