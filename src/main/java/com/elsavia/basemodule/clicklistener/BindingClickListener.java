/*
 * Turns a click on a view into a callback that carries a fixed integer position, so one handler
 * can serve several views and tell them apart by that number.
 */
package com.elsavia.basemodule.clicklistener;

import android.view.View;

public final class BindingClickListener implements View.OnClickListener {
    final ViewClickHandler handler;
    final int position;

    public BindingClickListener(ViewClickHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        handler.onClicked(position, v);
    }

    public interface ViewClickHandler {
        void onClicked(int position, View v);
    }
}
