/*
 * Caps a ScrollView's height in the same way. maxHeight comes from the MaxHeightScrollview
 * attributes at construction or from setmMaxHeight, and onMeasure turns a positive value into an
 * AT_MOST height spec, ignoring the parent's height constraint.
 */
package com.elsavia.basemodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.elsavia.basemodule.R;

public class MaxHeightScrollview extends ScrollView {
    private int mMaxHeight;

    public MaxHeightScrollview(Context context) {
        super(context);
    }

    public MaxHeightScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MaxHeightScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.MaxHeightScrollview);
        mMaxHeight = typedArray.getLayoutDimension(R.styleable.MaxHeightScrollview_maxHeight, mMaxHeight);

        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A zero or negative value, such as match_parent from getLayoutDimension, keeps the
        // parent's spec.
        if (mMaxHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Does not request layout, so the new cap applies from the next measure pass.
     */
    public void setmMaxHeight(int mMaxHeight) {
        this.mMaxHeight = mMaxHeight;
    }
}
