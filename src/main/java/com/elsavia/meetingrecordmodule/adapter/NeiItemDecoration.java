/*
 * Draws a divider mLineWidth tall above rows, inset on both sides by mPaddingLeft, with mPaint.
 * getItemOffsets reserves that height as a top gap for every adapter position except 0, so the
 * line sits in the gap instead of over content.
 */
package com.elsavia.meetingrecordmodule.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class NeiItemDecoration extends RecyclerView.ItemDecoration {

    private Paint mPaint = new Paint();

    private int mLineWidth;//分割线高度
    private int mPaddingLeft;//分割线边距左侧

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int count=parent.getChildCount();
        // The skip goes by child index, meaning the first attached row, while getItemOffsets goes
        // by adapter position.
        for (int i=0;i<count;i++){
            if (i==0) {
                continue;
            }
            View child=parent.getChildAt(i);
            // The bottom edge works out to child.getTop(), so the rectangle fills exactly the
            // mLineWidth gap above the child.
            c.drawRect(child.getLeft()+mPaddingLeft,//范围左
                    child.getTop()-mLineWidth,//范围上
                    child.getRight()-mPaddingLeft,//范围右
                    child.getBottom()-child.getHeight(),//范围下
                    mPaint);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getChildAdapterPosition(view)!=0){
            outRect.top=mLineWidth;
        }
    }
}
