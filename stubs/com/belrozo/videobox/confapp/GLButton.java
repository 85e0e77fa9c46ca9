// Stand-in for the native renderer's button (GLButton); see the class comment.
package com.belrozo.videobox.confapp;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/**
 * Stand-in for the native renderer's button (GLButton): a drawable in the GL view that reports a
 * tap released inside it.
 */
public class GLButton extends RendererUnit {

    public interface OnClickListener {
        void onClick(GLButton button);
    }

    private Drawable background;
    private OnClickListener listener;

    public GLButton(RendererUnitInfo info) {
        super(info);
    }

    public void setBackground(Drawable drawable) {
        background = drawable;
    }

    public Drawable getBackgroundDrawable() {
        return background;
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
