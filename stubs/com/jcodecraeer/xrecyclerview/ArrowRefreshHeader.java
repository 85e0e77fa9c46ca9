// Stand-in for XRecyclerView (com.jcodecraeer:xrecyclerview, not served): the pull-to-refresh
// header with its arrow, its status text (mStatusTextView, which callers recolour by reflection)
// and the state listener.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ArrowRefreshHeader extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;

    public interface onStateChange {
        void status(int state, int oldState);

        void movepercent(float percent);
    }

    private final ImageView mArrowImageView;
    private final TextView mStatusTextView;
    private int mState = STATE_NORMAL;
    onStateChange listener;

    public ArrowRefreshHeader(Context context) {
        super(context);
        mArrowImageView = new ImageView(context);
        mStatusTextView = new TextView(context);
        addView(mArrowImageView);
        addView(mStatusTextView);
    }

    public void setArrowImageView(int resId) {
        mArrowImageView.setImageResource(resId);
    }

    public int getState() {
        return mState;
    }

    /**
     * Only the status text changes here. The library's header also turns the arrow and shows a
     * spinner while refreshing.
     */
    public void setState(int state) {
        if (state == mState) return;
        int old = mState;
        mState = state;
        mStatusTextView.setText(state == STATE_REFRESHING ? "正在刷新" : state == STATE_DONE ? "刷新完成" : "下拉刷新");
        if (listener != null) listener.status(state, old);
    }
}
