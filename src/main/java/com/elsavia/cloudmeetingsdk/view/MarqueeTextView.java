/*
 * Text view whose reported focus is the marquee flag, so TextView's marquee scrolling, which runs
 * while the view reports focus, can run without real focus. Focus-loss callbacks are not passed to
 * the base class, so losing view or window focus does not stop the scroll.
 */
package com.elsavia.cloudmeetingsdk.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {
    private boolean marquee = false;

    public MarqueeTextView(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public void setMarquee(boolean bl) {
        marquee = bl;
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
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
