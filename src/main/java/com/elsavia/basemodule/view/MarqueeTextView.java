/*
 * Makes a TextView scroll its text as a marquee by reporting itself focused whenever
 * setMarquee(true) was called, whatever its real focus is. Focus-loss callbacks are dropped, so
 * the base class never sees the view lose focus.
 */
package com.elsavia.basemodule.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 实现跑马效果的TextView。
 */

public class MarqueeTextView extends AppCompatTextView {


    //作为 isFocused() 的返回值，为 true 时跑马生效
    private boolean marquee = false;


    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMarquee(boolean enabled) {
        marquee = enabled;
    }

    /*
     * 得到焦点，实现跑马效果
     * */
    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Only gaining focus is passed on, so a loss of focus never reaches the TextView handling.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        if (focused) {
            super.onWindowFocusChanged(focused);
        }
    }

    @Override
    public boolean isFocused() {
        return marquee;
    }

}
