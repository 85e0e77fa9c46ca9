/*
 * Draws a one-dp divider in a fixed light grey above RecyclerView rows, leaving none above the
 * first. getItemOffsets reserves a strip of that height at the top of each row whose adapter
 * position is not 0, and onDraw fills the strip for each visible child after the first. The
 * horizontal inset is zero, so each line spans the full row width.
 */
package com.elsavia.personalmodule.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.basemodule.util.DensityUtils2;

public class CompaniesDecoration extends RecyclerView.ItemDecoration {

    private final int mPaddingLeft;
    private Paint mPaint;
    private int lineColor = Color.parseColor("#E8EAED");
    private Context mContext;
    private final int mLineWidth;

    public CompaniesDecoration(Context context) {
        mContext = context;
        mPaint = new Paint();
        mPaint.setColor(lineColor);
        mPaddingLeft = DensityUtils2.dip2px(context, 0);
        mLineWidth = DensityUtils2.dip2px(context, 1);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i != 0) {
                View view = parent.getChildAt(i);
                // The rectangle runs from mLineWidth above the row's top to view.getBottom() -
                // view.getHeight(), which equals view.getTop(), so it fills exactly the gap
                // reserved by getItemOffsets. Example: a row with top 201 and a 3px line gets a
                // strip from y 198 to 201.
                c.drawRect(view.getLeft() + mPaddingLeft, view.getTop() - mLineWidth,
                        view.getRight() - mPaddingLeft, view.getBottom() - view.getHeight(), mPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // A row being removed can report NO_POSITION (-1); that is not 0, so it also gets the
        // offset.
        int position = parent.getChildAdapterPosition(view);
        if (position != 0) {
            outRect.top = mLineWidth;
        }
    }
}
