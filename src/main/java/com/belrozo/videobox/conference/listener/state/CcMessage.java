/*
 * Holds one caption message: an id, its text content and a long time value, all fixed in the
 * constructor and read through getters.
 */
package com.belrozo.videobox.conference.listener.state;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CcMessage {
    /**
     * The id and content may be null, and no default replaces them.
     */
    @Nullable
    private final String mMsgID;
    @Nullable
    private final String mContent;
    private final long mTime;

    public CcMessage(@Nullable String msgID, @Nullable String content, long time) {
        mMsgID = msgID;
        mContent = content;
        mTime = time;
    }

    @Nullable
    public String getMsgID() {
        return mMsgID;
    }

    @Nullable
    public String getContent() {
        return mContent;
    }

    public long getTime() {
        return mTime;
    }

    /**
     * Id and content are wrapped in single quotes, so a null prints as 'null'.
     */
    @NonNull
    @Override
    public String toString() {
        return "ZmCcMessage{" +
                "mMsgID='" + mMsgID + '\'' +
                ", mContent='" + mContent + '\'' +
                ", mTime=" + mTime +
                '}';
    }
}
