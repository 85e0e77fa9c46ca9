/*
 * Forwards the engine's three conference callbacks, native messages, user status changes and user
 * events, unchanged to the ConfControllerMgr singleton and returns its boolean answer. No state is
 * kept here.
 */
package com.belrozo.videobox.conference.model;

import androidx.annotation.NonNull;

import com.belrozo.videobox.common.process.ConfProcessListenerBase;
import com.belrozo.videobox.conference.controller.ConfControllerMgr;
import com.belrozo.videobox.conference.message.NativeMsg;

/**
 * Hands the engine's conference callbacks to ConfControllerMgr.
 */
public final class ConfProcessCallback extends ConfProcessListenerBase {

    @Override
    public <T> boolean onConfNativeMsg(@NonNull NativeMsg<T> msg) {
        return ConfControllerMgr.getInstance().onConfNativeMsg(msg);
    }

    @Override
    public boolean onUserStatusChanged(int cmd, long userId, int userAction) {
        return ConfControllerMgr.getInstance().onUserStatusChanged(cmd, userId, userAction);
    }

    @Override
    public boolean onUserEvent(int eventType, long userId, long addrId, int groupId) {
        // addrId and groupId are passed through without being read.
        return ConfControllerMgr.getInstance().onUserEvent(eventType, userId, addrId, groupId);
    }
}
