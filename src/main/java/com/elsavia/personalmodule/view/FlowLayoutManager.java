/*
 * Lays out RecyclerView items left to right and wraps to a new row when the next item would pass
 * the width, like words in a paragraph. Every layout pass detaches all views and places every item
 * again from position 0.
 */
package com.elsavia.personalmodule.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class FlowLayoutManager extends RecyclerView.LayoutManager {

    public FlowLayoutManager() {
        // Lets RecyclerView measure itself from the laid-out children, so the view can wrap its
        // height around all rows.
        setAutoMeasureEnabled(true);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Detaching all views first lets each pass start fresh, with getViewForPosition handing
        // the scrapped views back.
        detachAndScrapAttachedViews(recycler);
        int offsetX = 0;
        int offsetY = 0;
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            addView(view);
            measureChildWithMargins(view, 0, 0);
            // Sizes include decoration insets and margins; layoutDecorated then takes the margins
            // back off so that the view sits inside its slot.
            int width = getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
            int height = getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
            // Example with width 300 and items 120, 120 and 100 wide: the first two fit at x 0 and
            // 120. The third would end at 340, so it starts a new row at x 0, below the tallest
            // item of the first row.
            if (offsetX + width <= getWidth()) {
                lineHeight = Math.max(lineHeight, height);
                layoutDecorated(view,
                        offsetX + params.leftMargin,
                        offsetY + params.topMargin,
                        offsetX + width - params.rightMargin,
                        offsetY + height - params.bottomMargin);
                offsetX += width;
            } else {
                // an item wider than the row still takes up a full line
                if (lineHeight == 0) {
                    lineHeight = height;
                }
                // offsetY moves down by the tallest item of the finished row, and the wrapped
                // item's height starts the next row's tally.
                offsetY += lineHeight;
                lineHeight = height;
                offsetX = 0;
                layoutDecorated(view,
                        offsetX + params.leftMargin,
                        offsetY + params.topMargin,
                        offsetX + width - params.rightMargin,
                        offsetY + height - params.bottomMargin);
                offsetX += width;
            }
        }
    }
}
