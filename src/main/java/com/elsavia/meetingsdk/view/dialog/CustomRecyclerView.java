/*
 * A RecyclerView whose three constructors all lead to the three-argument superclass constructor,
 * and whose touch dispatch is passed straight to RecyclerView.
 */
package com.elsavia.meetingsdk.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {

    public float touchStartX;
    public float touchStartY;

    /**
     * The shorter constructors chain upward, so every way of creating the view, from code or from
     * XML, reaches the same superclass call.
     */
    public CustomRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // The result from the superclass tells the caller whether the event was consumed.
        return super.dispatchTouchEvent(e);
    }
}
