/*
 * Detects the soft keyboard opening and closing from changes in the height of the window's visible
 * display frame. The constructor records a baseline height and registers a global layout listener
 * on the decor view. That listener compares each new height with the baseline and calls the
 * listener on a change above 200 pixels. attach sets the listener right after construction.
 */
package com.elsavia.basemodule.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightWatcher {
    int visibleHeight;
    private OnKeyboardChangeListener listener;
    private View decorView;

    public KeyboardHeightWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();

        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        visibleHeight = rect.height();

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect newRect = new Rect();
                decorView.getWindowVisibleDisplayFrame(newRect);
                int newVisibleHeight = newRect.height();
                System.out.println(newVisibleHeight + "");
                // A zero baseline, as when the window has not been laid out at construction, is
                // replaced by the first measurement without a callback.
                if (visibleHeight == 0) {
                    visibleHeight = newVisibleHeight;
                    return;
                }
                if (visibleHeight == newVisibleHeight) {
                    return;
                }
                // For example, baseline 1920 and new height 1100 report a shown keyboard of 820
                // and set the baseline to 1100; a later return to 1920 reports hidden with 820.
                // Changes of 200 or less leave the baseline untouched.
                if (visibleHeight - newVisibleHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardShown(visibleHeight - newVisibleHeight);
                    }
                    visibleHeight = newVisibleHeight;
                    return;
                }
                if (newVisibleHeight - visibleHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardHidden(newVisibleHeight - visibleHeight);
                    }
                    visibleHeight = newVisibleHeight;
                    return;
                }
            }
        });
    }

    private void setOnSoftKeyBoardChangeListener(OnKeyboardChangeListener listener) {
        this.listener = listener;
    }

    public interface OnKeyboardChangeListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }

    public static void attach(Activity activity, OnKeyboardChangeListener listener) {
        new KeyboardHeightWatcher(activity).setOnSoftKeyBoardChangeListener(listener);
    }
}
