/*
 * WebView that can be set to ignore touch input and that carries a loaded flag, which callers set
 * and read; nothing in this class changes the flag on its own.
 */
package com.elsavia.meetingsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CustomWebView extends WebView {
    public CustomWebView(@NonNull Context context) {
        super(context);
    }

    public static final String TAG = CustomWebView.class.getSimpleName();

    private boolean loaded;

    /** Whether the current page has finished loading. */
    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;

        Log.i(TAG, "enableClick: " + clickEnabled);
    }

    public boolean clickEnabled = true;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When clicks are disabled, the event is neither passed to WebView nor consumed, so the
        // page neither scrolls nor responds to taps.
        return clickEnabled ? super.onTouchEvent(event) : false;
    }




    public CustomWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
