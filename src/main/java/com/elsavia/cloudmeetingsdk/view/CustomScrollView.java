/*
 * ScrollView whose height can be pinned through setMaxHeight. While the stored value is positive,
 * onMeasure replaces the parent's height spec with an exact spec of that many pixels, so the view
 * takes that height whatever its content; zero leaves normal measuring.
 */
package com.elsavia.cloudmeetingsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    private float maxHeight;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            if (maxHeight > 0) {
                heightMeasureSpec=MeasureSpec.makeMeasureSpec((int) (maxHeight), MeasureSpec.EXACTLY);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The value is in pixels and is read on the next measure pass; passing 0 returns to the
     * parent's height.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        invalidate();
    }
}
