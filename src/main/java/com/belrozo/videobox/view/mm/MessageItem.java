package com.belrozo.videobox.view.mm;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * One chat message as the message views show it: its type, conversation, id and text.
 */
public class MessageItem {
    public int messageType;
    public String sessionId;
    public String messageId;
    public CharSequence messageText;

    /** The view for a message of the type: text messages (0, 1, 34, 35) only; null for others. */
    @Nullable
    public static AbsMessageView createMessageView(Context context, int messageType) {
        switch (messageType) {
            case 0:
            case 1:
            case 34:
            case 35:
                return new MessageTextView(context);
            default:
                return null;
        }
    }
}
