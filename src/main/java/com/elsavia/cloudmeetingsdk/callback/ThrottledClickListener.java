/*
 * Click listener that drops clicks arriving within minClickInterval milliseconds of the last
 * accepted one and passes the others to onThrottledClick.
 */
package com.elsavia.cloudmeetingsdk.callback;

import android.view.View;

import java.util.Calendar;

public abstract class ThrottledClickListener implements View.OnClickListener {

    private long lastClickTime = 0;
    /**
     * Static, so each constructor call resets the interval for every instance.
     */
    public static int minClickInterval = 1000;

    @Override
    public void onClick(View v) {
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        // The comparison is strictly greater. With 1000ms, clicks at t, t+1000 and t+1200 accept
        // only t and t+1200.
        if (currentTimeMillis - lastClickTime > minClickInterval) {
            lastClickTime = currentTimeMillis;
            onThrottledClick(v);
        }
    }

    protected abstract void onThrottledClick(View v);

    public ThrottledClickListener(int minClickInterval) {
        this.minClickInterval = minClickInterval;
    }
}
