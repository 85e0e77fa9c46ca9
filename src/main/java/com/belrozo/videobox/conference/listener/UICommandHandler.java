/*
 * Callbacks for UI commands, user events and user status changes, each returning a boolean;
 * WeakUICommandHandler supplies defaults that return false.
 */
package com.belrozo.videobox.conference.listener;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.cache.UserEvent;
import com.belrozo.videobox.conference.message.UICmd;

import java.util.List;

public interface UICommandHandler {
    <T> boolean handleUICommand(@NonNull UICmd<T> cmd);

    boolean onUserEvents(boolean add, int userId, @NonNull List<UserEvent> events);

    boolean onUsersStatusChanged(boolean add, int users_01, @NonNull List<Long> usersStatus);

    boolean onUserStatusChanged(int users_01, long usersStatus, int status);
}
