/*
 * Measures a grid RecyclerView to the size of its rows or columns rather than the space offered,
 * for hosts that give it unbounded room. onMeasure walks every item position and asks measureItem
 * to fill the shared childSize array. It then adds one item's size per span group along the scroll
 * axis and takes the cross size from position 0. measureItem checks positions against the item
 * count of the field state, not the State passed to onMeasure. An EXACTLY spec from the parent
 * overrides the computed size on either axis.
 */
package com.elsavia.personalmodule.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullyGridLayoutManager extends GridLayoutManager {
  /**
   * Held by this manager and separate from the State that RecyclerView hands to onMeasure;
   * measureItem compares positions against its item count.
   */
  public final RecyclerView.State state = new RecyclerView.State();
  /**
   * Scratch output of measureItem, with width at index 0 and height at index 1, margins included;
   * it keeps the last written values between calls.
   */
  public int[] childSize = new int[2];

  public FullyGridLayoutManager(Context context, int spanCount) {
    super(context, spanCount);
  }

  public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
    super(context, spanCount, orientation, reverseLayout);
  }

  /**
   * Returns without touching childSize when t is not below the field state's item count. Otherwise
   * it measures the view for position 0 with the manager's padding and the item's layout size. It
   * then writes the margin-inclusive size and hands the view back to the recycler. Any exception
   * is printed, and childSize keeps its previous values.
   */
  public final void measureItem(RecyclerView.Recycler recycler, int t, int widthSpec, int heightSpec, int[] childSize) {
    if (t >= state.getItemCount()) {
      return;
    }
    try {
      View view = recycler.getViewForPosition(0);
      if (view != null) {
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
            getPaddingLeft() + getPaddingRight(), p.width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
            getPaddingTop() + getPaddingBottom(), p.height);
        view.measure(childWidthSpec, childHeightSpec);
        childSize[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
        childSize[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
        // Hands the view back to the recycler so that measuring leaves nothing attached.
        recycler.recycleView(view);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override
  public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
    int widthMode = View.MeasureSpec.getMode(widthSpec);
    int heightMode = View.MeasureSpec.getMode(heightSpec);
    int widthSize = View.MeasureSpec.getSize(widthSpec);
    int heightSize = View.MeasureSpec.getSize(heightSpec);
    int width = 0;
    int height = 0;
    int child_count = getItemCount();
    int childEachCount = getSpanCount();
    // Vertical example with spanCount 3 and 7 items: t = 0, 3 and 6 start a row, so height becomes
    // 3 times childSize[1], while width is childSize[0] taken at t = 0.
    for (int t = 0; t < child_count; t++) {
      measureItem(recycler, t, View.MeasureSpec.makeMeasureSpec(t, View.MeasureSpec.UNSPECIFIED),
          View.MeasureSpec.makeMeasureSpec(t, View.MeasureSpec.UNSPECIFIED), childSize);
      if (getOrientation() == GridLayoutManager.HORIZONTAL) {
        if (t % childEachCount == 0) {
          width += childSize[0];
        }
        if (t == 0) {
          height = childSize[1];
        }
      } else {
        if (t % childEachCount == 0) {
          height += childSize[1];
        }
        if (t == 0) {
          width = childSize[0];
        }
      }
    }
    // An exact size from the parent wins; AT_MOST and UNSPECIFIED both fall back to the summed
    // content size.
    width = widthMode == View.MeasureSpec.EXACTLY ? widthSize : width;
    height = heightMode == View.MeasureSpec.EXACTLY ? heightSize : height;
    setMeasuredDimension(width, height);
  }

}
