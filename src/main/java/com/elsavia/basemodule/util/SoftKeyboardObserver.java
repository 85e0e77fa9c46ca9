/*
 * Detects the soft keyboard opening and closing by watching the height of the activity decor
 * view's visible display frame on every global layout. The constructor records a starting height
 * in lastHeight and registers the layout listener, and attach then sets the KeyboardListener. On
 * each layout, a height drop or rise of more than 200 pixels is reported as shown or hidden with
 * that difference, and the new height becomes the baseline.
 */
package com.elsavia.basemodule.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardObserver {
    private View decorView;
    int lastHeight = 0;
    private KeyboardListener listener;

    public SoftKeyboardObserver(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        lastHeight = rect.height();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);

                int height = rect.height();
                //可见区域高度
                System.out.println(height + "");
                // A zero baseline is replaced by the current height without reporting anything.
                if (lastHeight == 0) {
                    lastHeight = height;
                    return;
                }
                if (lastHeight == height) {
                    return;
                }

                //键盘弹起
                if (lastHeight - height > 200) {
                    // The listener is assigned after construction, so a layout that runs before
                    // attach sets it finds null and reports nothing.
                    if (listener != null) {
                        listener.onKeyboardShown(lastHeight - height);
                    }
                    lastHeight = height;
                    return;
                }
                //键盘隐藏
                if (height - lastHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardHidden(height - lastHeight);
                    }
                    lastHeight = height;
                    return;
                }
            }
        });
    }

    private void setOnSoftKeyBoardChangeListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public static void attach(Activity activity, KeyboardListener listener) {
        SoftKeyboardObserver softKeyboardObserver = new SoftKeyboardObserver(activity);
        softKeyboardObserver.setOnSoftKeyBoardChangeListener(listener);
    }


    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }


}
