/*
 * Serves as the base for conference controllers that sit in a tree of dispatcher nodes and relay
 * messages to the handlers registered on their own node. The two-argument constructor creates an
 * inner-message node and a UI-command node, each chained to the given parent node and owned by
 * this controller. The no-argument constructor leaves both nodes null, so every relay method then
 * returns false. Activity lifecycle callbacks mostly just log; create stores the activity and
 * destroy clears it. Each relay method looks up the handlers for one message type, calls each one
 * other than this controller, and reports whether any of them returned true.
 */
package com.belrozo.videobox.conference.context;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.cache.UserEvent;
import com.belrozo.videobox.conference.listener.InnerMsgHandler;
import com.belrozo.videobox.conference.listener.UICommandHandler;
import com.belrozo.videobox.conference.message.InnerMsg;
import com.belrozo.videobox.conference.message.UICmd;
import com.belrozo.videobox.conference.message.UICmdType;
import com.belrozo.videobox.conference.dispatch.InnerMsgDispatcher;
import com.belrozo.videobox.conference.dispatch.UICommandDispatcher;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZMCollectionUtil;

public abstract class BaseConfController implements InnerMsgHandler, UICommandHandler {
    /**
     * Set on create and cleared on destroy, so it is null before the first create and after
     * destroy; callers must check it before use.
     */
    @Nullable
    public ZMActivity activity;
    /**
     * Null when built with the no-argument constructor; handleInnerMsg then returns false at once.
     */
    @Nullable
    protected InnerMsgDispatcher innerMsgNode;
    @Nullable
    protected UICommandDispatcher uiEventsNode;

    public BaseConfController() {
    }

    /**
     * Either parent may be null; both nodes are still created, and each receives this controller
     * as its owner.
     */
    public BaseConfController(@Nullable UICommandDispatcher upperUIEvent, @Nullable InnerMsgDispatcher upperInnerEvent) {
        this.uiEventsNode = new UICommandDispatcher(upperUIEvent, this);
        this.innerMsgNode = new InnerMsgDispatcher(upperInnerEvent, this);
    }

    /**
     * Only stores the activity and ignores mode; an override that skips super leaves activity
     * null.
     */
    public void onActivityCreate(@NonNull ZMActivity context, @NonNull ConfViewMode mode) {
        ZMLog.debug(getClass().getName(), "onActivityCreate context=" + context, new Object[0]);
        this.activity = context;
    }

    public void onActivityStart(@NonNull ZMActivity context) {
        ZMLog.debug(getClass().getName(), "onActivityStart context=" + context, new Object[0]);
    }

    public void onActivityResume(@NonNull ZMActivity context) {
        ZMLog.debug(getClass().getName(), "onActivityResume context=" + context, new Object[0]);
    }

    /**
     * Declared final, like the save, restore and stop hooks, so subclasses cannot react to these
     * events through this class; all four only log.
     */
    public final void onActivityPause(@NonNull ZMActivity context) {
        ZMLog.debug(getClass().getName(), "onActivityPause context=" + context, new Object[0]);
    }

    public final void onSaveInstance(@NonNull ZMActivity context, @Nullable Bundle savedInstanceState) {
        ZMLog.debug(getClass().getName(), "onSaveInstance context=" + context, new Object[0]);
    }

    public final void onRestoreInstance(@NonNull ZMActivity context, @Nullable Bundle savedInstanceState) {
        ZMLog.debug(getClass().getName(), "onRestoreInstance context=" + context, new Object[0]);
    }

    /**
     * Returns false, reporting that the result was not handled; overrides can return true to claim
     * it.
     */
    public boolean onActivityResult(@NonNull ZMActivity context, int requestCode, int resultCode, @Nullable Intent intent) {
        ZMLog.debug(getClass().getName(), "onActivityResult context=" + context, new Object[0]);
        return false;
    }

    public final void onActivityStop(@NonNull ZMActivity context) {
        ZMLog.debug(getClass().getName(), "onActivityStop context=" + context, new Object[0]);
    }

    /**
     * Drops the reference to the destroyed activity; an override that skips super keeps the stale
     * reference.
     */
    public void onActivityDestroy(@NonNull ZMActivity context) {
        ZMLog.debug(getClass().getName(), "onActivityDestroy context=" + context, new Object[0]);
        this.activity = null;
    }

    @Override
    public <T> boolean handleInnerMsg(@NonNull InnerMsg<T> msg) {
        ZMLog.debug(getClass().getName(), "handleInnerMsg msg=%s mConfInnerMsgNode=" + this.innerMsgNode, msg.toString());
        if (this.innerMsgNode == null) {
            return false;
        }
        // Handlers are looked up by message type on this controller's own node; a missing or empty
        // set means the message counts as unhandled.
        HashSet<InnerMsgHandler> handlers = this.innerMsgNode.getInnerEventHandlers(msg.getMsgType());
        if (ZMCollectionUtil.isEmpty(handlers)) {
            return false;
        }
        boolean result = false;
        Iterator<InnerMsgHandler> it = handlers.iterator();
        while (it.hasNext()) {
            InnerMsgHandler handler = it.next();
            // Skipping itself keeps a controller that is registered on its own node from calling
            // back into this same method without end.
            if (handler != this) {
                // The handler is called before result is read, so every handler runs even after
                // one has returned true, in HashSet order, which is not fixed. Example: handlers
                // returning false, true, false leave result as false, true, true, so the method
                // returns true.
                if (handler.handleInnerMsg(msg) || result) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public <T> boolean handleUICommand(@NonNull UICmd<T> cmd) {
        ZMLog.debug(getClass().getName(), "handleUICommand cmd=%s mConfUIEventsNode=" + this.uiEventsNode, cmd.toString());
        if (this.uiEventsNode == null) {
            return false;
        }
        // Handlers come from the node's external-event table, keyed by the command's type.
        UICmdType cmdType = cmd.getType();
        HashSet<UICommandHandler> handlers = this.uiEventsNode.getUIExternalEventHandlers(cmdType);
        if (ZMCollectionUtil.isEmpty(handlers)) {
            return false;
        }
        boolean result = false;
        Iterator<UICommandHandler> it = handlers.iterator();
        while (it.hasNext()) {
            UICommandHandler handler = it.next();
            if (handler != this) {
                if (handler.handleUICommand(cmd) || result) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public boolean onUserStatusChanged(int cmd, long param, int result) {
        boolean ret = false;
        ZMLog.debug(getClass().getName(), "onUserStatusChanged cmd=%d userId=%d userAction=%d mConfUIEventsNode=" + this.uiEventsNode, Integer.valueOf(cmd), Long.valueOf(param), Integer.valueOf(result));
        if (this.uiEventsNode == null) {
            return false;
        }
        // The lookup uses the fixed USER_STATUS_CHANGED type rather than a command object;
        // otherwise the fan-out is the same: skip self, and return true if any handler does.
        HashSet<UICommandHandler> handlers = this.uiEventsNode.getUIExternalEventHandlers(UICmdType.USER_STATUS_CHANGED);
        if (ZMCollectionUtil.isEmpty(handlers)) {
            return false;
        }
        Iterator<UICommandHandler> it = handlers.iterator();
        while (it.hasNext()) {
            UICommandHandler handler = it.next();
            if (handler != this) {
                if (handler.onUserStatusChanged(cmd, param, result) || ret) {
                    ret = true;
                } else {
                    ret = false;
                }
            }
        }
        return ret;
    }

    @Override
    public boolean onUsersStatusChanged(boolean isLargeGroup, int userCmd, @NonNull List<Long> userIds) {
        boolean ret = false;
        ZMLog.debug(getClass().getName(), "onUsersStatusChanged isLargeGroup=%b userCmd=%d mConfUIEventsNode=" + this.uiEventsNode, Boolean.valueOf(isLargeGroup), Integer.valueOf(userCmd));
        // The check runs before the node test, so it applies even when this controller has no
        // node.
        ZMCollectionUtil.checkNotNull("onUsersStatusChanged userIds", userIds);
        if (this.uiEventsNode == null) {
            return false;
        }
        HashSet<UICommandHandler> handlers = this.uiEventsNode.getUIExternalEventHandlers(UICmdType.USERS_STATUS_CHANGED);
        if (ZMCollectionUtil.isEmpty(handlers)) {
            return false;
        }
        Iterator<UICommandHandler> it = handlers.iterator();
        while (it.hasNext()) {
            UICommandHandler handler = it.next();
            if (handler != this) {
                if (handler.onUsersStatusChanged(isLargeGroup, userCmd, userIds) || ret) {
                    ret = true;
                } else {
                    ret = false;
                }
            }
        }
        return ret;
    }

    @Override
    public boolean onUserEvents(boolean isLargeGroup, int eventType, @NonNull List<UserEvent> events) {
        boolean ret = false;
        ZMLog.debug(getClass().getName(), "onUserEvents isLargeGroup=%b eventType=%d mConfUIEventsNode=" + this.uiEventsNode, Boolean.valueOf(isLargeGroup), Integer.valueOf(eventType));
        // As in onUsersStatusChanged, the list is checked before the node test.
        ZMCollectionUtil.checkNotNull("onUserEvents", events);
        if (this.uiEventsNode == null) {
            return false;
        }
        HashSet<UICommandHandler> handlers = this.uiEventsNode.getUIExternalEventHandlers(UICmdType.USER_EVENTS);
        if (ZMCollectionUtil.isEmpty(handlers)) {
            return false;
        }
        Iterator<UICommandHandler> it = handlers.iterator();
        while (it.hasNext()) {
            UICommandHandler handler = it.next();
            if (handler != this) {
                if (handler.onUserEvents(isLargeGroup, eventType, events) || ret) {
                    ret = true;
                } else {
                    ret = false;
                }
            }
        }
        return ret;
    }

    /**
     * Returns the node this controller created, or null after the no-argument constructor; it is
     * the same type the two-argument constructor accepts as a parent.
     */
    @Nullable
    public final UICommandDispatcher getUIEventsNode() {
        return this.uiEventsNode;
    }

    @Nullable
    public final InnerMsgDispatcher getInnerMsgNode() {
        return this.innerMsgNode;
    }
}
