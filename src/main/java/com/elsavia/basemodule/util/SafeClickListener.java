package com.elsavia.basemodule.util;

import android.view.View;

import java.util.Calendar;

/**
 * Click listener that drops clicks arriving within 1000 ms of the last accepted one and passes the
 * rest to onSafeClick.
 */
public abstract class SafeClickListener implements View.OnClickListener {
    private long lastClickTime = 0;
    private final static int DEFAULT_POINT_BLANK = 1000;

    @Override
    public void onClick(View view) {
        long nowTime = Calendar.getInstance().getTimeInMillis();
        // Strictly greater: clicks at 0, 500 and 1001 ms fire at 0 and 1001, and the dropped click
        // doesn't restart the window.
        if (nowTime - lastClickTime > DEFAULT_POINT_BLANK) {
            lastClickTime = nowTime;
            onSafeClick(view);
        }
    }

    protected abstract void onSafeClick(View view);
}
