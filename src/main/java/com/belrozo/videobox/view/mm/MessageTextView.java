/*
 * Shows a text message by putting one padded TextView into the message view and copying the bound
 * item's text into it whenever a MessageItem is set.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.widget.TextView;

/**
 * A text message: its text in a bubble.
 */
public class MessageTextView extends AbsMessageView {
    private final TextView txtMessage;

    public MessageTextView(Context context) {
        super(context);
        txtMessage = new TextView(context);
        // 12 dp converted to pixels and truncated, e.g. 12 × 2.0 density gives 24 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        txtMessage.setPadding(pad, pad, pad, pad);
        txtMessage.setBackgroundColor(0xFFFFFFFF);
        txtMessage.setTextColor(0xFF232333);
        addView(txtMessage);
    }

    @Override
    public void setMessageItem(MessageItem item) {
        txtMessage.setText(item.messageText);
    }
}
