/*
 * Caps the list's height. A positive max height replaces the parent's height spec with an AT_MOST
 * spec of that size, so the list grows with its content up to the cap. Zero or a negative value
 * keeps the parent's spec.
 */
package com.elsavia.meetingrecordmodule.customui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class MaxHeightRecyclerView extends RecyclerView {

    /**
     * The cap in pixels; 0 by default, meaning no cap.
     */
    private int mHeight;

    public MaxHeightRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxHeight(int height){
        mHeight = height;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, mHeight>0? MeasureSpec.makeMeasureSpec(mHeight,MeasureSpec.AT_MOST):heightSpec);
    }
}
