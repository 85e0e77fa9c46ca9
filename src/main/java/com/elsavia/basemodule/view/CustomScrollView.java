/*
 * ScrollView whose height can be pinned. When maxHeight is positive, onMeasure replaces the
 * parent's height constraint with an exact size of that many pixels. When maxHeight is zero or
 * negative, the view measures normally.
 */
package com.elsavia.basemodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    public float maxHeight;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //控制scrollview的最大高度
        try {
            // EXACTLY fixes the height rather than capping it, so a maxHeight of 300 measures at
            // 300 even when the content is shorter.
            if (maxHeight > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) maxHeight, MeasureSpec.EXACTLY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The stored value is read in onMeasure, so it takes effect at the next measure pass.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        invalidate();
    }
}
