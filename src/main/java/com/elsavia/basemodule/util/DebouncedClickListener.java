/*
 * Click listener that forwards a click to onDebouncedClick only when more than one second has
 * passed since the last forwarded click.
 */
package com.elsavia.basemodule.util;

import android.view.View;

import java.util.Calendar;

/**
 * 防抖点击监听器
 * 内部使用时间差判断，如果两次的间距超过指定时间才会触发点击事件。
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    //上次点击的时间
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = Calendar.getInstance().getTimeInMillis();
        //两次点击的间隔
        long diff = now - lastClickTime;
        // The gap must be strictly over 1000 ms, and lastClickTime moves only on forwarded clicks,
        // so ignored taps never extend the wait.
        if (diff > 1000) {
            lastClickTime = now;
            onDebouncedClick(v);
        }
    }

    protected abstract void onDebouncedClick(View v);

}
