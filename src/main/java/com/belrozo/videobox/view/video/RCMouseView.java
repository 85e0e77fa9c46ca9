package com.belrozo.videobox.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pointer shown over a shared screen while remote-controlling it.
 */
public class RCMouseView extends View {

    public RCMouseView(Context context) {
        super(context);
    }

    public RCMouseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Moves the pointer's tip to the screen point.
     */
    public void moveTo(float rawX, float rawY) {
        int[] origin = new int[2];
        View parent = (View) getParent();
        if (parent != null) {
            parent.getLocationOnScreen(origin);
        }
        setX(rawX - origin[0]);
        setY(rawY - origin[1]);
        setVisibility(VISIBLE);
    }
}
