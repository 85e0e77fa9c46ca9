/*
 * Holds one chat message between two participants. It stores a message id, the sender and receiver
 * as numeric ids with optional display names, the text and a time value. All seven values are set
 * once by the constructor. Getters expose the id, both numeric ids, the sender name and the
 * content.
 */
package com.belrozo.videobox.conference.listener.state;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ChatMessage {
    @Nullable
    private final String mMsgID;
    /**
     * Each numeric id stands on its own; a null display name next to it does not change the id.
     */
    private final long mSender;
    @Nullable
    private final String mSenderDisplayName;
    private final long mReceiver;
    @Nullable
    private final String mReceiverDisplayName;
    @Nullable
    private final String mContent;
    private final long mTime;

    /**
     * Arguments are stored by position, so sender values must come before receiver values; the two
     * longs and the two names share types and would compile if swapped.
     */
    public ChatMessage(@Nullable String msgID, long sender, @Nullable String senderDisplayName,
                       long receiver, @Nullable String receiverDisplayName,
                       @Nullable String content, long time) {
        mMsgID = msgID;
        mSender = sender;
        mSenderDisplayName = senderDisplayName;
        mReceiver = receiver;
        mReceiverDisplayName = receiverDisplayName;
        mContent = content;
        mTime = time;
    }

    @Nullable
    public String getMsgID() {
        return mMsgID;
    }

    public long getSender() {
        return mSender;
    }

    @Nullable
    public String getSenderDisplayName() {
        return mSenderDisplayName;
    }

    public long getReceiver() {
        return mReceiver;
    }

    @Nullable
    public String getContent() {
        return mContent;
    }

    /**
     * Every field is listed, with strings in single quotes, so a null name or content prints as
     * 'null'.
     */
    @NonNull
    @Override
    public String toString() {
        return "ZmChatMessage{" +
                "mMsgID='" + mMsgID + '\'' +
                ", mSender=" + mSender +
                ", mSenderDisplayName='" + mSenderDisplayName + '\'' +
                ", mReceiver=" + mReceiver +
                ", mReceiverDisplayName='" + mReceiverDisplayName + '\'' +
                ", mContent='" + mContent + '\'' +
                ", mTime=" + mTime +
                '}';
    }
}
