/*
 * DrawerLayout that stops intercepting touch events while the static BaseApplication.isDebuggable
 * flag is true, leaving every touch to its children. Otherwise it behaves like the base class.
 */
package com.elsavia.basemodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.elsavia.basemodule.base.BaseApplication;

/**
 * BaseApplication.isDebuggable 为 true 时不拦截触摸事件
 */
public class MyDrawerLayout extends DrawerLayout {
    public MyDrawerLayout(@NonNull Context context) {
        super(context);
    }

    public MyDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The flag is read on every event, so changing it takes effect on the next touch without
        // rebuilding the view.
        if (BaseApplication.isDebuggable) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }
}
