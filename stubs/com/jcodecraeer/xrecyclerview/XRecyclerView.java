// Stand-in for XRecyclerView (com.jcodecraeer:xrecyclerview, not served): a RecyclerView with a
// refresh header and load-more paging. refresh() and loadMore() do what the user's pull and the
// scroll to the last item do in the library.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class XRecyclerView extends RecyclerView {
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private final ArrowRefreshHeader header;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean loadingData;
    private boolean noMore;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new ArrowRefreshHeader(context);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int state) {
                LayoutManager lm = getLayoutManager();
                if (state == SCROLL_STATE_IDLE && lm instanceof LinearLayoutManager && getAdapter() != null
                        && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
                    loadMore();
                }
            }
        });
    }

    public ArrowRefreshHeader getDefaultRefreshHeaderView() {
        return header;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setScollChangeListener(ArrowRefreshHeader.onStateChange listener) {
        header.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
        header.setArrowImageView(resId);
    }

    public void setDragRate(float rate) {
    }

    public void setNoMore(boolean noMore) {
        loadingData = false;
        this.noMore = noMore;
    }

    public void refresh() {
        if (pullRefreshEnabled && loadingListener != null) {
            header.setState(ArrowRefreshHeader.STATE_REFRESHING);
            noMore = false;
            loadingListener.onRefresh();
        }
    }

    public void loadMore() {
        if (loadingMoreEnabled && !loadingData && !noMore && loadingListener != null
                && header.getState() != ArrowRefreshHeader.STATE_REFRESHING) {
            loadingData = true;
            loadingListener.onLoadMore();
        }
    }

    public void refreshComplete() {
        header.setState(ArrowRefreshHeader.STATE_DONE);
        header.setState(ArrowRefreshHeader.STATE_NORMAL);
    }

    public void loadMoreComplete() {
        loadingData = false;
    }
}
