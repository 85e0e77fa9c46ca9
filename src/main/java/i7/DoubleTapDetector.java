package i7;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** A touch listener that tells a single tap from a double tap (with the touch position). */
public class DoubleTapDetector implements View.OnTouchListener {

    public interface TapCallback {
        void onSingleClick(float x, float y);

        void onDoubleClick(float x, float y);
    }

    private final GestureDetector detector;

    public DoubleTapDetector(Context context, TapCallback callback) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                callback.onSingleClick(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                callback.onDoubleClick(e.getX(), e.getY());
                return true;
            }
        });
    }

    /** Lets the view handle the touch too (scrolling), after the detector has seen it. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        return false;
    }
}
