/*
 * Keeps, for one node in a tree of dispatchers, which handlers want each inner message type, and
 * mirrors those registrations up to the root. Adding types records the handler here, then
 * registers this node's own handler with the parent for the same types, so each ancestor learns
 * which child to forward a type to. Removal walks the same path but passes upward only the types
 * that no handler here still wants. Every change must happen on the main thread, and readers get a
 * copy of the handler set.
 */
package com.belrozo.videobox.conference.dispatch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import com.belrozo.videobox.conference.listener.InnerMsgHandler;
import com.belrozo.videobox.conference.message.InnerMsgType;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ThreadUtil;
import us.zoom.androidlib.utils.ZMCollectionUtil;

public final class InnerMsgDispatcher implements InnerMsgListener {

    @NonNull
    private HashMap<InnerMsgType, HashSet<InnerMsgHandler>> handlersByType;
    @Nullable
    private InnerMsgDispatcher parent;
    @Nullable
    private InnerMsgHandler handler;

    public InnerMsgDispatcher(@Nullable InnerMsgDispatcher parent, @Nullable InnerMsgHandler handler) {
        this.handlersByType = new HashMap<>();
        this.parent = parent;
        this.handler = handler;
    }

    @Override
    public final void onInnerMsgTypesAdded(@NonNull InnerMsgHandler handler, @NonNull Set<InnerMsgType> types) {
        InnerMsgDispatcher node = this;
        // Each node registers the types, then forwards them to its parent under its own handler.
        while(true) {
            ZMLog.debug("ZmConfInnerMsgNode", "addConfInnerMsgTypes, handler=".concat(String.valueOf(handler)));
            if (!ThreadUtil.isMainThread()) {
                throw new IllegalThreadStateException("addConfInnerMsgTypes is not called from main thread");
            }
            if (ZMCollectionUtil.isEmpty(types)) {
                return;
            }

            for (InnerMsgType type : types) {
                HashSet<InnerMsgHandler> handlers = node.handlersByType.get(type);
                if (handlers == null) {
                    handlers = new HashSet<>();
                    node.handlersByType.put(type, handlers);
                }
                handlers.add(handler);
            }

            InnerMsgDispatcher parent = node.parent;
            if (parent == null) {
                return;
            } else {
                InnerMsgHandler innerEventHandler = node.handler;
                if (innerEventHandler == null) {
                    break;
                }

                handler = innerEventHandler;
                node = parent ;
            }
        }
    }

    @Override
    public final void onInnerMsgTypesRemoved( @NonNull InnerMsgHandler handler, @NonNull Set<InnerMsgType> types) {
        InnerMsgDispatcher node = this;
        // Only types left without any handler are removed from the parent as well.
        while(true) {
            ZMLog.debug("ZmConfInnerMsgNode", "removeConfInnerMsgTypes, handler=".concat(String.valueOf(handler)));
            if (!ThreadUtil.isMainThread()) {
                throw new IllegalThreadStateException("removeConfInnerMsgTypes is not called from main thread");
            }
            if (ZMCollectionUtil.isEmpty(types)) {
                return;
            }

            // Collects only the types that lost their last handler; stays null when none did,
            // which ends the walk.
            HashSet removable = null;

            for (InnerMsgType type : types) {
                HashSet<InnerMsgHandler> handlers = node.handlersByType.get(type);
                if (handlers != null && !handlers.isEmpty()) {
                    handlers.remove(handler);

                    if (handlers.isEmpty()) {
                        node.handlersByType.remove(type);
                        if (removable == null) {
                            removable = new HashSet<>();
                        }
                        removable.add(type);
                    }
                }
            }

            if (removable != null) {
                if (removable.isEmpty()) {
                    return;
                }

                InnerMsgDispatcher parent = node.parent;
                if (parent != null) {
                    InnerMsgHandler innerEventHandler = node.handler;
                    if (innerEventHandler == null) {
                        return;
                    }

                    handler = innerEventHandler;
                    node = parent;
                    // Only the emptied types move up, so the parent keeps every type this node
                    // still serves.
                    types = removable;
                    continue;
                }
            }
            break;
        }
    }

    @Nullable
    public final HashSet<InnerMsgHandler> getInnerEventHandlers(@NonNull InnerMsgType type) {
        HashSet<InnerMsgHandler> handlers = this.handlersByType.get(type);
        if (handlers != null && !handlers.isEmpty()) {
            ZMLog.debug("ZmConfInnerMsgNode", "getConfInnerEventHandlers, type=%s handlers size=%d", type.name(), handlers.size());
            return new HashSet<>(handlers);
        }
        return null;
    }

    /**
     * Drops every registration at this node after telling the parent to remove this node's handler
     * for all of them; throws off the main thread.
     */
    public final void clearHandlers() {
        ZMLog.debug("ZmConfInnerMsgNode", "clearConfInnerMsgTypes, handler");
        if (!ThreadUtil.isMainThread()) {
            throw new IllegalThreadStateException("clearConfInnerMsgTypes is not called from main thread");
        }

        if (parent != null && handler != null && !handlersByType.isEmpty()) {
            // Must run before the clear, since keySet is a live view of the map and would be empty
            // afterwards.
            parent.onInnerMsgTypesRemoved(handler, handlersByType.keySet());
        }
        handlersByType.clear();
    }
}
