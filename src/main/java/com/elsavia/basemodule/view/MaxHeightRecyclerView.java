/*
 * Caps a RecyclerView's height at a maxHeight read from the MaxHeightScrollview styleable
 * attributes. The constructors that take attributes load it once, and each measure pass replaces
 * the parent's height spec with an AT_MOST limit when the value is positive.
 */
package com.elsavia.basemodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.basemodule.R;

public class MaxHeightRecyclerView extends RecyclerView {

    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.MaxHeightScrollview);
        maxHeight = typedArray.getLayoutDimension(R.styleable.MaxHeightScrollview_maxHeight,
                maxHeight);

        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Zero (attribute absent, or the context-only constructor) or a negative layout value such
        // as match_parent leaves the parent's spec unchanged. For example, maxHeight 300px under
        // an exact 800px parent measures to at most 300px.
        if (maxHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
