/*
 * A ViewPager that decides when to take a horizontal drag away from a paged RecyclerView inside
 * it. With gallery focus on and a recycler set, a move is intercepted only at the edges. That is a
 * drag of more than 10 pixels to the left on the last page, or to the right on the first page.
 * Other moves are left to the recycler. Without focus or a recycler, normal ViewPager interception
 * applies.
 */
package com.elsavia.meetingsdk.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elsavia.meetingsdk.view.page.MeetingPageLayoutManager;

public class CustomViewPager extends ViewPager {

    /**
     * The x position at ACTION_DOWN, used as the starting point for measuring each move.
     */
    public float touchStartX;
    public float touchX;
    public RecyclerView recyclerView;
    public boolean galleryFocus;

    public CustomViewPager(@NonNull Context context) {
        this(context, null);
    }

    public CustomViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touchStartX = ev.getX();
        }
        if (recyclerView != null && ev.getAction() == MotionEvent.ACTION_MOVE) {
            touchX = ev.getX();
            // The recycler's layout manager must be a MeetingPageLayoutManager, or the cast throws
            // ClassCastException.
            MeetingPageLayoutManager layoutManager = (MeetingPageLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                int currentPosition = layoutManager.getCurrentPageIndex();
                boolean isLastPage = (layoutManager.getTotalPageCount() - 1) == currentPosition;
                boolean isFirstPage = currentPosition == 0;
                if (galleryFocus) {
                    // For example, with a start at x 300 and a move to 285 the drag is -15, which
                    // is less than -10, so on the last page the pager takes it. With a single
                    // page, both edge checks apply.
                    if (isLastPage && (touchX - touchStartX) < -10) {
                        return true;
                    }
                    if (isFirstPage && (touchX - touchStartX) > 10) {
                        return true;
                    }
                    // With gallery focus on, every other move goes to the children, and
                    // ViewPager's own interception is skipped.
                    return false;
                }
            }
        }
        // An IllegalArgumentException from the superclass is caught and treated as not
        // intercepting, so the gesture goes on instead of crashing.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public void setIsGalleryFocus(boolean isGalleryFocus) {
        this.galleryFocus = isGalleryFocus;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

}
