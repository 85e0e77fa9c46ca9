/*
 * Contract for registering or unregistering a UI command handler, either for a set of commands or
 * for one; UICommandDispatcher implements both forms.
 */
package com.belrozo.videobox.conference.dispatch;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.listener.UICommandHandler;
import com.belrozo.videobox.conference.message.UICmdType;

import java.util.Set;

public interface UICommandListener {
    void onUICommandsAdded(@NonNull UICommandHandler handler, @NonNull Set<UICmdType> types);
    void onUICommandsRemoved(@NonNull UICommandHandler handler, @NonNull Set<UICmdType> types);
    void onUICommandAdded(@NonNull UICommandHandler handler, @NonNull UICmdType type);
    void onUICommandRemoved(@NonNull UICommandHandler handler, @NonNull UICmdType type);
}
