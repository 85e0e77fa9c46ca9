/*
 * Resolves the host to a ZMActivity, then asks ContextGroupSessionManager for that activity's node
 * for the window type. That is the UI-events node for UI command handlers or the inner-message
 * node for inner-message handlers. The handler and its type set are then added to or removed from
 * that node. The overloads are picked by the handler's static type. Unregistering needs the same
 * host, window type, handler and types that were used for registering.
 */
package com.belrozo.videobox.utils.meeting;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.conference.context.ConfWindowType;
import com.belrozo.videobox.conference.context.ContextGroupSessionManager;
import com.belrozo.videobox.conference.dispatch.InnerMsgListener;
import com.belrozo.videobox.conference.dispatch.UICommandListener;
import com.belrozo.videobox.conference.listener.InnerMsgHandler;
import com.belrozo.videobox.conference.listener.UICommandHandler;
import com.belrozo.videobox.conference.message.InnerMsgType;
import com.belrozo.videobox.conference.message.UICmdType;

import java.util.Set;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Registers a screen's handlers on the node of one window of its conference activity, so the
 * screen hears the UI commands or inner messages of the given types. The host is the activity
 * itself or a fragment shown in it; without a conference activity nothing is registered.
 */
public final class MeetingHandlerRegistry {

    private MeetingHandlerRegistry() {
    }

    public static void registerHandler(@NonNull Object host, @NonNull ConfWindowType windowType,
                                       @NonNull UICommandHandler handler, @NonNull Set<UICmdType> types) {
        // When the host gives no activity or the manager returns no node, the call silently does
        // nothing.
        UICommandListener node = uiNode(host, windowType);
        if (node != null) {
            node.onUICommandsAdded(handler, types);
        }
    }

    public static void unregisterHandler(@NonNull Object host, @NonNull ConfWindowType windowType,
                                         @NonNull UICommandHandler handler, @NonNull Set<UICmdType> types) {
        // This only removes the handler if it was registered on the same activity's node for this
        // window type.
        UICommandListener node = uiNode(host, windowType);
        if (node != null) {
            node.onUICommandsRemoved(handler, types);
        }
    }

    public static void registerHandler(@NonNull Object host, @NonNull ConfWindowType windowType,
                                       @NonNull InnerMsgHandler handler, @NonNull Set<InnerMsgType> types) {
        // The InnerMsgHandler overload goes to a different node than the UICommandHandler one, so
        // each pair has to use matching overloads.
        InnerMsgListener node = innerNode(host, windowType);
        if (node != null) {
            node.onInnerMsgTypesAdded(handler, types);
        }
    }

    public static void unregisterHandler(@NonNull Object host, @NonNull ConfWindowType windowType,
                                         @NonNull InnerMsgHandler handler, @NonNull Set<InnerMsgType> types) {
        InnerMsgListener node = innerNode(host, windowType);
        if (node != null) {
            node.onInnerMsgTypesRemoved(handler, types);
        }
    }

    @Nullable
    private static ZMActivity activityOf(@NonNull Object host) {
        // An activity host is used as it is, without any fragment check.
        if (host instanceof ZMActivity) {
            return (ZMActivity) host;
        }
        // A fragment that is detached, or shown in an activity that is not a ZMActivity, yields
        // null, so nothing is registered.
        if (host instanceof Fragment && ((Fragment) host).getActivity() instanceof ZMActivity) {
            return (ZMActivity) ((Fragment) host).getActivity();
        }
        return null;
    }

    @Nullable
    private static UICommandListener uiNode(@NonNull Object host, @NonNull ConfWindowType windowType) {
        ZMActivity activity = activityOf(host);
        // The node is looked up on each call instead of being kept, so it always matches the
        // host's current activity.
        return activity == null ? null : ContextGroupSessionManager.getInstance().getConfUIEventsNode(activity, windowType);
    }

    @Nullable
    private static InnerMsgListener innerNode(@NonNull Object host, @NonNull ConfWindowType windowType) {
        ZMActivity activity = activityOf(host);
        // This mirrors uiNode but asks for the inner-message node of the same activity and window
        // type.
        return activity == null ? null : ContextGroupSessionManager.getInstance().getConfInnerMsgNode(activity, windowType);
    }
}
