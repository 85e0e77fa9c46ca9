package com.belrozo.videobox.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * The view the meeting's video is rendered into. The engine draws the scenes' units on it; this
 * view reports its size (the scenes lay out once it has one) and hands touches to the host.
 */
public class VideoRenderer extends View {
    @Nullable
    private VideoSceneHost host;
    private boolean initialized;

    public VideoRenderer(Context context) {
        super(context);
    }

    public VideoRenderer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    void setHost(@Nullable VideoSceneHost host) {
        this.host = host;
        if (host != null && initialized) {
            host.onRendererSizeChanged(this, getWidth(), getHeight());
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        initialized = true;
        if (host != null) {
            host.onRendererSizeChanged(this, w, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return host != null && host.onSceneTouch(event) || super.onTouchEvent(event);
    }
}
