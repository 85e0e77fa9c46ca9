package utils;

import android.view.View;

/** A click listener that ignores a click coming less than 500 ms after the one before. */
public abstract class SingleClickListener implements View.OnClickListener {
    public static final long MIN_INTERVAL = 500;
    private long lastClickTime;

    public abstract void onSingleClick(View v);

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_INTERVAL) {
            lastClickTime = now;
            onSingleClick(v);
        }
    }
}
