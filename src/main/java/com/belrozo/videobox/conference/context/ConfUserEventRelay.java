/*
 * Feeds raw user status commands and user events into two cache policy objects, then forwards the
 * batches those policies report to the ContextGroupSessionManager singleton. start registers this
 * relay as the listener of both policies, and stop halts their ticking. Record calls made in
 * between feed the policies, and onBatch2 and onBatch carry the batched results onward.
 */
package com.belrozo.videobox.conference.context;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.cache.UserCmdCachePolicy;
import com.belrozo.videobox.conference.cache.UserEvent;
import com.belrozo.videobox.conference.cache.UserEventCachePolicy;

import java.util.List;

final class ConfUserEventRelay implements UserCmdCachePolicy.CmdListener, UserEventCachePolicy.EventListener {
    @NonNull
    private final UserCmdCachePolicy userStatusHandler = new UserCmdCachePolicy();
    @NonNull
    private final UserEventCachePolicy userEventHandler = new UserEventCachePolicy();

    public final void start() {
        this.userEventHandler.start(this);
        this.userStatusHandler.start(this);
    }

    public final void stop() {
        this.userEventHandler.stopTicking();
        this.userStatusHandler.stopTicking();
    }

    public final boolean checkUserCmd(int cmd, long userId) {
        // Returns whatever the policy reports for the recorded command; the relay adds no logic of
        // its own.
        return this.userStatusHandler.recordUserStatus(cmd, userId);
    }

    public final boolean dispatchUserEvent(int eventType, long userId, long uuid, int flag) {
        return this.userEventHandler.recordEvent(eventType, userId, uuid, flag);
    }

    @Override
    public final void onBatch2(boolean isLargeGroup, int userCmd, @NonNull List<Long> userIds) {
        ContextGroupSessionManager.getInstance().onUsersStatusChanged(isLargeGroup, userCmd, userIds);
    }

    @Override
    public final void onBatch(boolean isLargeGroup, int eventType, @NonNull List<UserEvent> events) {
        ContextGroupSessionManager.getInstance().onUserEvents(isLargeGroup, eventType, events);
    }
}
