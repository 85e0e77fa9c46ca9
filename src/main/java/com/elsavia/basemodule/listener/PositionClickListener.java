package com.elsavia.basemodule.listener;

import android.view.View;

/**
 * Click listener that forwards each click together with a fixed id to a callback.
 */
public final class PositionClickListener implements View.OnClickListener {
    /**
     * Fixed id handed back on every click, so one callback can tell several views apart.
     */
    final int position;
    final ClickCallback listener;

    public PositionClickListener(ClickCallback listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Needs a non-null callback; a null one throws on the first click.
        listener.onItemClick(position, view);
    }

    public interface ClickCallback {
        void onItemClick(int position, View view);
    }
}
