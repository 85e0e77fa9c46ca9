package us.zoom.androidlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root of a screen that tells its listener when the soft keyboard opens (the window shrinks by more
 * than a quarter of the screen) and closes, as a search field gets or loses it.
 */
public class ZMKeyboardDetector extends FrameLayout {

    public interface KeyboardListener {
        void onSearchOpened();

        void onSearchClosed();
    }

    private KeyboardListener listener;
    private boolean keyboardOpen;

    public ZMKeyboardDetector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh == 0 || listener == null) {
            return;
        }
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        if (!keyboardOpen && oldh - h > threshold) {
            keyboardOpen = true;
            listener.onSearchOpened();
        } else if (keyboardOpen && h - oldh > threshold) {
            keyboardOpen = false;
            listener.onSearchClosed();
        }
    }
}
