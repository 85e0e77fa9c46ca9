package com.belrozo.videobox.share;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.belrozo.videobox.share.content.ShareContentViewListener;

/**
 * Base of the views that show shared content (image, PDF, web page, whiteboard, drawing). It
 * tells its listener when the content must be repainted or the view closes, and knows whether
 * the user is drawing on it.
 */
public abstract class ShareBaseContentView extends FrameLayout {
    @Nullable
    private ShareContentViewListener listener;
    private boolean drawingMode;
    private boolean toolbarVisible;

    public ShareBaseContentView(Context context) {
        super(context);
    }

    public ShareBaseContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShareContentViewListener(@Nullable ShareContentViewListener listener) {
        this.listener = listener;
    }

    @Nullable
    protected ShareContentViewListener getShareContentViewListener() {
        return listener;
    }

    /**
     * While drawing, touches go to the annotation instead of scrolling the content.
     */
    public void setDrawingMode(boolean drawingMode) {
        this.drawingMode = drawingMode;
    }

    public boolean isDrawingMode() {
        return drawingMode;
    }

    public void onToolbarVisibilityChanged(boolean visible) {
        toolbarVisible = visible;
    }

    public boolean isToolbarVisible() {
        return toolbarVisible;
    }

    /**
     * The content changed: the share sends it again.
     */
    protected void notifyRepaint() {
        if (listener != null) {
            listener.onRepaint(this);
        }
    }

    protected void notifyClose() {
        if (listener != null) {
            listener.onCloseView(this);
        }
    }
}
