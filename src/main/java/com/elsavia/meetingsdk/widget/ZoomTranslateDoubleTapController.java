/*
 * Feeds every touch that reaches this layout into one GestureDetector and applies the results to
 * the layout's own scale and translation, so its children move with it. Scale 1 means unzoomed;
 * the double-tap and drag handlers both test scaleX against 1, and resetTransform returns to that
 * state.
 */
package com.elsavia.meetingsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds the shared screen's video: a single tap is reported, a double tap zooms in twice at the
 * tapped point or back out, and a drag moves the zoomed picture.
 */
public class ZoomTranslateDoubleTapController extends FrameLayout {

    public interface SingleClickListener {
        void onSingleClick();
    }

    private SingleClickListener singleClickListener;
    private final GestureDetector detector;

    public ZoomTranslateDoubleTapController(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouchEvent return true for it, so the rest of
                // the gesture comes here.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after no second tap has followed, so a double tap never also counts
                // as a single click.
                if (singleClickListener != null) {
                    singleClickListener.onSingleClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getScaleX() > 1f) {
                    resetTransform();
                } else {
                    // The pivot is the tapped point in view coordinates, so that point stays in
                    // place at 2x.
                    setPivotX(e.getX());
                    setPivotY(e.getY());
                    setScaleX(2f);
                    setScaleY(2f);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getScaleX() > 1f) {
                    // dx and dy run from the current event back to the previous one, so
                    // subtracting them moves the picture with the finger.
                    setTranslationX(getTranslationX() - dx);
                    setTranslationY(getTranslationY() - dy);
                }
                return true;
            }
        });
    }

    public void setOnSingleClickListener(SingleClickListener listener) {
        this.singleClickListener = listener;
    }

    public void resetTransform() {
        setScaleX(1f);
        setScaleY(1f);
        setTranslationX(0f);
        setTranslationY(0f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
