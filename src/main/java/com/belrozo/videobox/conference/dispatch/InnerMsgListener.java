/*
 * Contract for registering or unregistering one handler for a set of inner message types;
 * InnerMsgDispatcher implements it and passes changes up its parent chain.
 */
package com.belrozo.videobox.conference.dispatch;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.listener.InnerMsgHandler;
import com.belrozo.videobox.conference.message.InnerMsgType;

import java.util.Set;

public interface InnerMsgListener {
    void onInnerMsgTypesAdded(@NonNull InnerMsgHandler handler, @NonNull Set<InnerMsgType> types);
    void onInnerMsgTypesRemoved(@NonNull InnerMsgHandler handler, @NonNull Set<InnerMsgType> types);
}
