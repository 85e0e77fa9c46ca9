/*
 * Places only the items of the page under offsetX, each in a rows-by-columns grid cell, and lays
 * that page out again on every horizontal scroll step. offsetX is the single scroll state:
 * setCurrentPage sets it, scrollHorizontallyBy moves it within the pages, and onLayoutChildren
 * clamps it and derives the page from it. Page count, selection and visible range go to
 * PageListener as they change.
 */
package com.elsavia.meetingsdk.view.page;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the meeting's video tiles out as pages of rows x columns, the pages side by side
 * horizontally; tells its listener the page count, the page selected and the items visible.
 */
public class MeetingPageLayoutManager extends RecyclerView.LayoutManager {

    /** What the gallery learns from the pages. */
    public interface PageListener {
        void onPageSizeChanged(int size);

        void onPageSelect(int index);

        void onItemVisible(int start, int end);

        void onReset();
    }

    private final int rows, columns;
    /**
     * pageCount and currentPage start at -1 so that the first layout counts as a change and
     * reports both; the getters show the -1 as 0.
     */
    private int pageSize, offsetX, currentPage = -1, pageCount = -1;
    private int itemSpacingX, itemSpacingY, padX, padY;
    private boolean scrollEnabled = true;
    private PageListener pageListener;

    public MeetingPageLayoutManager(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        this.pageSize = rows * columns;
    }

    /** orientation: the pages' direction; only horizontal paging is laid out. */
    public MeetingPageLayoutManager(int rows, int columns, int orientation, Context context) {
        this(rows, columns);
    }

    public void setPageListener(PageListener listener) {
        this.pageListener = listener;
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    public void setAllowContinuousScroll(boolean allow) {
        setScrollEnabled(allow);
    }

    public void setItemSpacing(int x, int y) {
        itemSpacingX = x;
        itemSpacingY = y;
        requestLayout();
    }

    public void setItemMargin(int x, int y) {
        setItemSpacing(x, y);
    }

    public void setPagePadding(int x, int y) {
        padX = x;
        padY = y;
        requestLayout();
    }

    public void setPageSize(int size) {
        if (size > 0) {
            pageSize = size;
            requestLayout();
        }
    }

    public void setCurrentPage(int page) {
        // A negative page becomes 0, and a page past the end is pulled back by the clamp in the
        // next layout.
        offsetX = Math.max(0, page) * getWidth();
        selectPage(Math.max(0, page));
        requestLayout();
    }

    public int getCurrentPageIndex() {
        return Math.max(currentPage, 0);
    }

    public int getTotalPageCount() {
        return Math.max(pageCount, 0);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        if (count == 0) {
            pageCount = -1;
            if (pageListener != null) {
                pageListener.onReset();
            }
            return;
        }
        // Ceiling division: 10 items at 2 x 2 per page give (10 + 3) / 4 = 3 pages.
        int pages = (count + pageSize - 1) / pageSize;
        if (pages != pageCount) {
            pageCount = pages;
            if (pageListener != null) {
                // A single page is reported as 0 pages.
                pageListener.onPageSizeChanged(pages > 1 ? pages : 0);
            }
        }
        // Keeps the offset within the last page after items are removed.
        offsetX = Math.min(offsetX, (pages - 1) * getWidth());
        int width = getWidth(), itemW = (width - 2 * padX) / columns, itemH = (getHeight() - 2 * padY) / rows;
        // Before the first measure the width is 0 and page 0 is used; with a 1080 px width,
        // offsetX 1500 gives page 1.
        int page = width == 0 ? 0 : offsetX / width;
        int start = page * pageSize, end = Math.min(count, start + pageSize);
        for (int i = start; i < end; i++) {
            View v = recycler.getViewForPosition(i);
            addView(v);
            // Example: 2 columns, padX 20 and width 1080 give itemW 520; cell 3 sits in column 1,
            // row 1, so left = page * 1080 + 20 + 520 - offsetX.
            int cell = i - start, left = page * width + padX + (cell % columns) * itemW - offsetX, top = padY + (cell / columns) * itemH;
            // widthUsed and heightUsed are set so that the space left for the child is about the
            // cell less its spacing, matching the bounds set in the next line.
            measureChildWithMargins(v, width - itemW + itemSpacingX, getHeight() - itemH + itemSpacingY);
            layoutDecoratedWithMargins(v, left, top, left + itemW - itemSpacingX, top + itemH - itemSpacingY);
        }
        selectPage(page);
        if (pageListener != null) {
            pageListener.onItemVisible(start, end - 1);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, (pageCount - 1) * getWidth());
        // Clamps to [0, (pageCount - 1) * width]. With 3 pages of 1000 px, offset 1900 and dx 300
        // stop at 2000 and return 100, so RecyclerView sees the edge.
        int to = Math.max(0, Math.min(max, offsetX + dx));
        int moved = to - offsetX;
        offsetX = to;
        onLayoutChildren(recycler, state);
        return moved;
    }

    private void selectPage(int page) {
        if (page != currentPage) {
            currentPage = page;
            if (pageListener != null) {
                pageListener.onPageSelect(page);
            }
        }
    }
}
