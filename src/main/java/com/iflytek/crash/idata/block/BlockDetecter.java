/*
 * Watches frame timing on the calling thread and drives BlockMonitor from it. Each frame cancels
 * any pending watchdog and, when the gap since the previous frame is 30 ms or more, arms a new
 * one. The callback re-posts itself, so it runs on every frame until an exception stops the chain.
 */
package com.iflytek.crash.idata.block;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Choreographer;

import com.iflytek.idata.util.Logging;

public class BlockDetecter {

    private static final String TAG = "BlockMonitor";

    /**
     * Choreographer.getInstance() is per-thread and throws on a thread without a Looper, so start
     * must be called on a Looper thread, normally the main thread.
     */
    @SuppressLint("NewApi")
    public static void start(final Context context){

        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            public long lastFrameTimeNanos = 0;
            public long currentFrameTimeNanos = 0;

            @Override
            public void doFrame(long frameTimeNanos) {
                try{
                    // On the first frame both times equal frameTimeNanos, so the gap is 0 and
                    // nothing is armed.
                    if (lastFrameTimeNanos == 0){
                        lastFrameTimeNanos = frameTimeNanos;
                    }else{
                        lastFrameTimeNanos = currentFrameTimeNanos;
                    }
                    currentFrameTimeNanos = frameTimeNanos;
                    // Cancelling first means a frame that arrives in time always clears the
                    // watchdog armed by the previous slow frame.
                    BlockMonitor.getInstance(context).removeMonitor();
                    // a frame gap of 30 ms or more arms the block watchdog
                    if (currentFrameTimeNanos-lastFrameTimeNanos >= 30000000L){
                        BlockMonitor.getInstance(context).startMonitor();
                    }
                    // A posted FrameCallback fires once, so re-posting keeps monitoring alive; if
                    // an earlier line throws, the catch does not re-post.
                    Choreographer.getInstance().postFrameCallback(this);
                }catch (Throwable e){
                    Logging.e(TAG ,"exception occur when monitoring block" +e);
                }

            }
        });
    }
}
