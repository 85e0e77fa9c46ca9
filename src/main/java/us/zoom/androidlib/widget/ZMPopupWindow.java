/*
 * A PopupWindow set up in its one constructor so that a touch outside its bounds dismisses it.
 */
package us.zoom.androidlib.widget;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup of the meeting screens: closes when touched outside.
 */
public class ZMPopupWindow extends PopupWindow {

    public ZMPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        setOutsideTouchable(true);
        // Colour 0 is fully transparent, so setting it as the background drawable lets the window
        // handle outside touches without drawing a visible frame.
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
