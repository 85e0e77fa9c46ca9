// Stand-in for the native renderer's image (GLImage); see the class comment.
package com.belrozo.videobox.confapp;

import android.graphics.Bitmap;
import android.view.MotionEvent;

/**
 * Stand-in for the native renderer's image (GLImage): a bitmap in the GL view, optionally with a
 * gravity, that reports a tap released on it.
 */
public class GLImage extends RendererUnit {

    public interface OnClickListener {
        void onClick(GLImage image);
    }

    private Bitmap background;
    private int gravity;
    private OnClickListener listener;

    public GLImage(RendererUnitInfo info) {
        super(info);
    }

    public void setBackground(Bitmap bitmap) {
        background = bitmap;
    }

    public void setBackground(Bitmap bitmap, int gravity) {
        background = bitmap;
        this.gravity = gravity;
    }

    public void setOnClickListener(OnClickListener l) {
        listener = l;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (!contains(event.getX(), event.getY())) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onClick(this);
        }
        return true;
    }
}
