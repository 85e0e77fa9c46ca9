/*
 * Posted to the fragment's handler to request a new layout pass of the fragment's group list view
 * after visibility changes.
 */
package com.belrozo.videobox.fragment;

final class RequestLayoutRunnable implements Runnable {
    final NotificationExceptionGroupFragment fragment;

    RequestLayoutRunnable(NotificationExceptionGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.listView.requestLayout();
    }
}
