/*
 * Single callback that receives an inner message and returns a boolean.
 */
package com.belrozo.videobox.conference.listener;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.message.InnerMsg;

public interface InnerMsgHandler {
    <T> boolean handleInnerMsg(@NonNull InnerMsg<T> message);
}
