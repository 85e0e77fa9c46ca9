// Stand-in for XRecyclerView (com.jcodecraeer:xrecyclerview, not served): a RecyclerView with a
// refresh header and load-more paging. refresh() and loadMore() do what the user's pull and the
// scroll to the last item do in the library. The refresh header (0 px tall while no pull) is
// position 0 of what the list shows, ahead of the app adapter's rows; getAdapter() hands back the
// app's adapter.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class XRecyclerView extends RecyclerView {
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;

    private final ArrowRefreshHeader header;
    private Adapter adapter;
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
        header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int state) {
                LayoutManager lm = getLayoutManager();
                // No load-more footer is added, unlike the library. The header shifts rows by one,
                // so with 10 app rows the last row sits at position 10, which equals
                // getItemCount() and triggers loadMore.
                if (state == SCROLL_STATE_IDLE && lm instanceof LinearLayoutManager && getAdapter() != null
                        && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= getAdapter().getItemCount()) {
                    loadMore();
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter == null ? null : new WrapAdapter(adapter));
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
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

    /**
     * Ignored here, as are setLoadingMoreProgressStyle and setDragRate. The library applies the
     * spinner style and the pull resistance.
     */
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

    /**
     * The header goes straight back to normal with no collapse animation. It stays 0 px tall, so a
     * refresh is never visible.
     */
    public void refreshComplete() {
        header.setState(ArrowRefreshHeader.STATE_DONE);
        header.setState(ArrowRefreshHeader.STATE_NORMAL);
    }

    public void loadMoreComplete() {
        loadingData = false;
    }

    /** Shows the refresh header at position 0 and the app adapter's rows, each one further down. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> rows;

        WrapAdapter(Adapter<ViewHolder> rows) {
            this.rows = rows;
            rows.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start + 1, count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + 1, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + 1, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyItemMoved(from + 1, to + 1);
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_REFRESH_HEADER : rows.getItemViewType(position - 1);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return viewType == TYPE_REFRESH_HEADER ? new ViewHolder(header) {
            } : rows.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (position > 0) rows.onBindViewHolder(holder, position - 1, payloads);
        }
    }
}
