/*
 * Tracks, for one node in a tree of dispatchers, which handlers want each UI command, and mirrors
 * those registrations up toward the root. Adding records the handler here, then registers this
 * node's own handler with the parent for the same commands; removal passes upward only the
 * commands that no handler here still wants. Both set and single-command forms exist and follow
 * the same walk. Every change must run on the main thread, and readers get a copy of a command's
 * handlers.
 */
package com.belrozo.videobox.conference.dispatch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import com.belrozo.videobox.conference.listener.UICommandHandler;
import com.belrozo.videobox.conference.message.UICmdType;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ThreadUtil;
import us.zoom.androidlib.utils.ZMCollectionUtil;

public final class UICommandDispatcher implements UICommandListener {
    @NonNull
    private HashMap<UICmdType, HashSet<UICommandHandler>> handlersByCommand;

    @Nullable
    private UICommandDispatcher parent;
    @Nullable
    private UICommandHandler handler;

    public UICommandDispatcher(@Nullable UICommandDispatcher parent, @Nullable UICommandHandler handler) {
        this.handlersByCommand = new HashMap<>();
        this.parent = parent;
        this.handler = handler;
    }

    @Override
    public final void onUICommandsAdded(@NonNull UICommandHandler handler, @NonNull Set<UICmdType> types) {
        UICommandDispatcher node = this;
        // Each node registers the commands, then forwards them to its parent under its own handler.
        while(true) {
            ZMLog.debug("ZmConfUIEventsNode", "addConfUICommands, session=".concat(String.valueOf(handler)));
            if (!ThreadUtil.isMainThread()) {
                throw new IllegalThreadStateException("addConfUICommands is not called from main thread");
            }

            if (ZMCollectionUtil.isEmpty(types)) {
                return;
            }

            for (UICmdType command : types) {
                HashSet<UICommandHandler> handlers = node.handlersByCommand.get(command);
                if (handlers == null) {
                    handlers = new HashSet<>();
                    node.handlersByCommand.put(command, handlers);
                }
                handlers.add(handler);
            }

            UICommandDispatcher parent = node.parent;
            if (parent == null) {
                return;
            } else {
                UICommandHandler uiCommandHandler = node.handler;
                if (uiCommandHandler == null) {
                    break;
                }
                handler = uiCommandHandler;
                node = parent;
            }
        }

    }

    @Override
    public final void onUICommandsRemoved(@NonNull UICommandHandler handler, @NonNull Set<UICmdType> types) {
        UICommandDispatcher node = this;
        // Only commands left without any handler are removed from the parent as well.
        while(true) {
            ZMLog.debug("ZmConfUIEventsNode", "removeConfUICommands, session=".concat(String.valueOf(handler)));
            if (!ThreadUtil.isMainThread()) {
                throw new IllegalThreadStateException("removeConfUICommands is not called from main thread");
            }

            if (ZMCollectionUtil.isEmpty(types)) {
                return;
            }

            // Gathers the commands that lost their last handler; left null when none did, which
            // ends the walk.
            HashSet removable = null;
            for (UICmdType command : types) {
                HashSet<UICommandHandler> handlers = node.handlersByCommand.get(command);
                if (handlers != null && !handlers.isEmpty()) {
                    handlers.remove(handler);
                    if (handlers.isEmpty()) {
                        node.handlersByCommand.remove(command);
                        if (removable == null) {
                            removable = new HashSet<>();
                        }
                        removable.add(command);
                    }
                }
            }

            if (removable != null) {
                if (removable.isEmpty()) {
                    return;
                }

                UICommandDispatcher parent = node.parent;
                if (parent == null) {
                    return;
                }

                UICommandHandler uiCommandHandler = node.handler;
                if (uiCommandHandler == null) {
                    return;
                }

                handler = uiCommandHandler;
                node = parent;
                // Only the emptied commands continue upward, so ancestors keep the ones this node
                // still serves.
                types = removable;
            } else {
                return;
            }
        }
    }

    @Override
    public final void onUICommandAdded(@NonNull UICommandHandler handler, @NonNull UICmdType command) {
        UICommandDispatcher node = this;
        while(true) {
            ZMLog.debug("ZmConfUIEventsNode", "addConfUICommand, session=".concat(String.valueOf(handler)));
            if (!ThreadUtil.isMainThread()) {
                throw new IllegalThreadStateException("addConfUICommand is not called from main thread");
            }

            HashSet<UICommandHandler> handlers = node.handlersByCommand.get(command);
            if (handlers == null) {
                handlers = new HashSet<>();
                node.handlersByCommand.put(command, handlers);
            }
            handlers.add(handler);

            UICommandDispatcher parent = node.parent;
            if (parent == null) {
                return;
            } else {
                UICommandHandler uiCommandHandler = node.handler;
                if (uiCommandHandler == null) {
                    break;
                }

                handler = uiCommandHandler;
                node = parent;
            }
        }

    }

    @Override
    public final void onUICommandRemoved(@NonNull UICommandHandler handler, @NonNull UICmdType command) {
        UICommandDispatcher node = this;
        while(true) {
            ZMLog.debug("ZmConfUIEventsNode", "removeConfUICommand, session=".concat(String.valueOf(handler)));
            if (!ThreadUtil.isMainThread()) {
                throw new IllegalThreadStateException("removeConfUICommand is not called from main thread");
            }
            HashSet<UICommandHandler> handlers = node.handlersByCommand.get(command);
            if (handlers == null || handlers.isEmpty()) {
                return;
            }
            handlers.remove(handler);
            if (handlers.isEmpty()) {
                node.handlersByCommand.remove(command);
            } else {
                return;
            }

            UICommandDispatcher parent = node.parent;
            if (parent == null) {
                return;
            } else {
                UICommandHandler uiCommandHandler = node.handler;
                if (uiCommandHandler == null) {
                    break;
                }

                handler = uiCommandHandler;
                node = parent;
            }
        }

    }

    @Nullable
    public final HashSet<UICommandHandler> getUIExternalEventHandlers(@NonNull UICmdType command) {
        HashSet<UICommandHandler> handlers = this.handlersByCommand.get(command);
        if (handlers != null && !handlers.isEmpty()) {
            ZMLog.debug("ZmConfUIEventsNode", "getConfUIExternalEventHandlers, type=%s handlers size=%d", command.name(), handlers.size());
            return new HashSet<>(handlers);
        } else {
            return null;
        }
    }

    public final void clearUICommands() {
        // Removes every command at this node after asking the parent to drop this node's handler
        // for all of them; throws off the main thread.
        ZMLog.debug("ZmConfUIEventsNode", "clearConfUICommands, session=");
        if (!ThreadUtil.isMainThread()) {
            throw new IllegalThreadStateException("clearConfUICommands is not called from main thread");
        }
        if (parent != null && handler != null && !handlersByCommand.isEmpty()) {
            // Must come before the clear, because keySet is a live view of the map and would be
            // empty afterwards.
            parent.onUICommandsRemoved(handler, handlersByCommand.keySet());
        }
        handlersByCommand.clear();
    }

    /**
     * True while at least one command has a handler, since the map never keeps an empty set.
     */
    public final boolean hasCommands() {
        return !this.handlersByCommand.isEmpty();
    }
}
