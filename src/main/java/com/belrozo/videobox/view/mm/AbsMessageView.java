/*
 * Base view for one chat message; each subclass fills itself in from the MessageItem given to
 * setMessageItem.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The view of one chat message.
 */
public abstract class AbsMessageView extends LinearLayout {

    public AbsMessageView(Context context) {
        super(context);
    }

    public abstract void setMessageItem(MessageItem item);
}
