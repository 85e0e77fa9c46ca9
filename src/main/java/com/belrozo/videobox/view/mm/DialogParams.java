/*
 * Holds the context, a tag and a rectangle with its panel callback for a ReactionEmojiDialog.
 * Callers fill it through setTag and setBounds, and the dialog reads the values back through the
 * getters.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;

import us.zoom.androidlib.R;

/**
 * Settings for a ReactionEmojiDialog. A new instance is cancelable and uses the transparent material
 * dialog style.
 */
final class DialogParams {

    private Context context;

    private boolean cancelable;

    private int style = R.style.ZMDialog_Material_Transparent;

    private ReactionEmojiDialog callback;

    /**
     * Rectangle edges supplied only through setBounds. No check enforces left <= right or top <=
     * bottom, so a caller can pass an empty or inverted box.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;

    private Object tag;

    private ReactionEmojiDialog.PanelCallback listener;

    DialogParams(Context context) {
        this.context = context;
        this.cancelable = true;
    }

    public final Context getContext() {
        return context;
    }

    public final boolean isCancelable() {
        return cancelable;
    }

    public final int getStyle() {
        return style;
    }

    public final void setCallback(ReactionEmojiDialog callback) {
        this.callback = callback;
    }

    public final int getLeft() {
        return left;
    }

    public final int getTop() {
        return top;
    }

    public final int getRight() {
        return right;
    }

    public final int getBottom() {
        return bottom;
    }

    public final Object getTag() {
        return tag;
    }

    public final void setTag(Object tag) {
        this.tag = tag;
    }

    public final ReactionEmojiDialog.PanelCallback getListener() {
        return listener;
    }

    /**
     * Stores the four edges and the listener in one call, so the rectangle and its callback are
     * always replaced together. Until this runs, each edge is 0 and the listener is null.
     */
    public final void setBounds(int left, int top, int right, int bottom, ReactionEmojiDialog.PanelCallback listener) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.listener = listener;
    }
}
