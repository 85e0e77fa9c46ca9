/*
 * Builds, for each activity view mode, a map of per-window controllers that all share this
 * object's UI-command and inner-message dispatchers. Activity lifecycle callbacks are then
 * forwarded to every controller in the map. UI commands, user updates and inner messages are
 * forwarded to whichever handlers the dispatchers hold for that message type. onActivityCreate
 * must run first, because until then the map is empty and every forwarding loop does nothing.
 * onActivityDestroy notifies the controllers and then empties the dispatchers, the map and the
 * stored activity, so the next onActivityCreate starts from nothing.
 */
package com.belrozo.videobox.conference.context;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.cache.UserEvent;
import com.belrozo.videobox.conference.c.session.ConfDialogSession;
import com.belrozo.videobox.conference.c.session.ConfMainDialogSession;
import com.belrozo.videobox.conference.c.session.DefaultSession;
import com.belrozo.videobox.conference.c.session.InvitationSession;
import com.belrozo.videobox.conference.c.session.TipSession;
import com.belrozo.videobox.conference.context.session.immersive.ImmersiveSession;
import com.belrozo.videobox.conference.c.session.plugin.PluginSession;
import com.belrozo.videobox.conference.dispatch.ActivityListener;
import com.belrozo.videobox.conference.dispatch.InnerMsgDispatcher;
import com.belrozo.videobox.conference.dispatch.InnerMsgListener;
import com.belrozo.videobox.conference.dispatch.UICommandDispatcher;
import com.belrozo.videobox.conference.dispatch.UICommandListener;
import com.belrozo.videobox.conference.listener.InnerMsgHandler;
import com.belrozo.videobox.conference.listener.UICommandHandler;
import com.belrozo.videobox.conference.message.InnerMsg;
import com.belrozo.videobox.conference.message.UICmd;
import com.belrozo.videobox.conference.message.UICmdType;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZMCollectionUtil;

public final class ContextGroupSession implements InnerMsgHandler, UICommandHandler {
    /**
     * Log tag used only when a window-type lookup finds no controller; all other log calls use the
     * class name instead.
     */
    private final String tag;
    @NonNull
    private final UICommandDispatcher mConfUIEventsNode;
    @NonNull
    private final InnerMsgDispatcher mConfInnerMsgNode;
    @NonNull
    private HashMap<ConfWindowType, BaseConfController> mSessionMap;

    @Nullable
    private ZMActivity mContext;

    public ContextGroupSession(@NonNull UICommandDispatcher lane) {
        this.tag = "ZmContextGroupSession";
        this.mSessionMap = new HashMap<>();
        this.mConfUIEventsNode = new UICommandDispatcher(lane, this);
        // Unlike the UI node, this dispatcher gets no parent (null) and only gets this object as
        // its handler.
        this.mConfInnerMsgNode = new InnerMsgDispatcher(null, this);
    }

    /**
     * Fills the map first and then forwards the create call, so each new controller sees the same
     * activity and view mode. Calling it again replaces stored controllers of the same window
     * type.
     */
    public final void onActivityCreate(@NonNull ZMActivity activity, @NonNull ConfViewMode viewMode) {
        HashMap<ConfWindowType, BaseConfController> sessionMap = this.mSessionMap;
        UICommandDispatcher uiEventsNode = this.mConfUIEventsNode;
        InnerMsgDispatcher innerMsgNode = this.mConfInnerMsgNode;
        // The main conference view is the only mode that adds Texture and Immersive controllers,
        // five in all.
        if (viewMode == ConfViewMode.CONF_MAIN) {
            ConfMainDialogSession dialogSession = new ConfMainDialogSession(uiEventsNode, innerMsgNode);
            sessionMap.put(ConfWindowType.Dialog, dialogSession);
            TipSession tipSession = new TipSession(uiEventsNode, innerMsgNode);
            sessionMap.put(ConfWindowType.Tip, tipSession);
            PluginSession viewSession = new PluginSession(uiEventsNode, innerMsgNode);
            sessionMap.put(ConfWindowType.View, viewSession);
            DefaultSession textureSession = new DefaultSession(uiEventsNode, innerMsgNode);
            sessionMap.put(ConfWindowType.Texture, textureSession);
            ImmersiveSession immersiveSession = new ImmersiveSession(uiEventsNode, innerMsgNode);
            sessionMap.put(ConfWindowType.Immersive, immersiveSession);
        } else if (viewMode == ConfViewMode.CONF_PLIST) {
            ConfDialogSession dialogSession = new ConfDialogSession(uiEventsNode, innerMsgNode);
            sessionMap.put(ConfWindowType.Dialog, dialogSession);
            InvitationSession tipSession = new InvitationSession(uiEventsNode, innerMsgNode);
            sessionMap.put(ConfWindowType.Tip, tipSession);
            PluginSession viewSession = new PluginSession(uiEventsNode, innerMsgNode);
            sessionMap.put(ConfWindowType.View, viewSession);
        } else {
            ConfDialogSession dialogSession = new ConfDialogSession(uiEventsNode, innerMsgNode);
            sessionMap.put(ConfWindowType.Dialog, dialogSession);
            InvitationSession tipSession = new InvitationSession(uiEventsNode, innerMsgNode);
            sessionMap.put(ConfWindowType.Tip, tipSession);
            PluginSession viewSession = new PluginSession(uiEventsNode, innerMsgNode);
            sessionMap.put(ConfWindowType.View, viewSession);
        }

        ZMLog.verbose(this.getClass().getName(), "onActivityCreate context=".concat(String.valueOf(activity)));
        this.mContext = activity;
        Collection<BaseConfController> sessions = this.mSessionMap.values();
        // The emptiness check stops the loop when onActivityCreate has not yet filled the map or
        // onActivityDestroy has cleared it; the same guard appears in every lifecycle method
        // below.
        if (!ZMCollectionUtil.isEmpty(sessions)) {
            for (BaseConfController session : sessions) {
                session.onActivityCreate(activity, viewMode);
            }
        }
    }

    public final void onActivityStart(@NonNull ZMActivity activity) {
        ZMLog.verbose(this.getClass().getName(), "onActivityStart context=".concat(String.valueOf(activity)));
        Collection<BaseConfController> sessions = this.mSessionMap.values();
        if (!ZMCollectionUtil.isEmpty(sessions)) {
            for (BaseConfController session : sessions) {
                session.onActivityStart(activity);
            }
        }
    }

    public final void onActivityResume(@NonNull ZMActivity activity) {
        ZMLog.verbose(this.getClass().getName(), "onActivityResume context=".concat(String.valueOf(activity)));
        Collection<BaseConfController> sessions = this.mSessionMap.values();
        if (!ZMCollectionUtil.isEmpty(sessions)) {
            for (BaseConfController session : sessions) {
                session.onActivityResume(activity);
            }
        }
    }

    public final void onActivityPause(@NonNull ZMActivity activity) {
        ZMLog.verbose(this.getClass().getName(), "onActivityPause context=".concat(String.valueOf(activity)));
        Collection<BaseConfController> sessions = this.mSessionMap.values();
        if (!ZMCollectionUtil.isEmpty(sessions)) {
            for (BaseConfController session : sessions) {
                session.onActivityPause(activity);
            }
        }
    }

    public final void onSaveInstance(@NonNull ZMActivity activity, @Nullable Bundle bundle) {
        ZMLog.verbose(this.getClass().getName(), "onSaveInstance context=".concat(String.valueOf(activity)));
        Collection<BaseConfController> sessions = this.mSessionMap.values();
        if (!ZMCollectionUtil.isEmpty(sessions)) {
            for (BaseConfController session : sessions) {
                session.onSaveInstance(activity, bundle);
            }
        }
    }

    public final void onRestoreInstance(@NonNull ZMActivity activity, @Nullable Bundle bundle) {
        ZMLog.verbose(this.getClass().getName(), "onRestoreInstance context=".concat(String.valueOf(activity)));
        Collection<BaseConfController> sessions = this.mSessionMap.values();
        if (!ZMCollectionUtil.isEmpty(sessions)) {
            for (BaseConfController session : sessions) {
                session.onRestoreInstance(activity, bundle);
            }
        }
    }

    /**
     * Stops at the first controller that returns true, so later ones never see that result. With
     * three controllers where the second in HashMap order claims it, the third is skipped and true
     * comes back; if none claims it, false.
     */
    public final boolean onActivityResult(@NonNull ZMActivity activity, int requestCode, int resultCode, @Nullable Intent data) {
        ZMLog.verbose(this.getClass().getName(), "onActivityResult context=".concat(String.valueOf(activity)));
        boolean handled = false;
        Collection<BaseConfController> sessions = this.mSessionMap.values();
        if (!ZMCollectionUtil.isEmpty(sessions)) {
            for (BaseConfController session : sessions) {
                if (session.onActivityResult(activity, requestCode, resultCode, data)) {
                    handled = true;
                    break;
                }
            }
        }

        return handled;
    }

    public final void onActivityStop(@NonNull ZMActivity activity) {
        ZMLog.verbose(this.getClass().getName(), "onActivityStop context=".concat(String.valueOf(activity)));
        Collection<BaseConfController> sessions = this.mSessionMap.values();
        if (!ZMCollectionUtil.isEmpty(sessions)) {
            for (BaseConfController session : sessions) {
                session.onActivityStop(activity);
            }
        }
    }

    public final void onActivityDestroy(@NonNull ZMActivity activity) {
        ZMLog.verbose(this.getClass().getName(), "onActivityDestroy context=".concat(String.valueOf(activity)));
        Collection<BaseConfController> sessions = this.mSessionMap.values();
        if (!ZMCollectionUtil.isEmpty(sessions)) {
            for (BaseConfController session : sessions) {
                session.onActivityDestroy(activity);
            }
        }

        // Runs only after every controller got onActivityDestroy, so they can still use the
        // dispatchers while tearing down. Clearing afterwards leaves no handlers, controllers or
        // activity behind for a later create.
        this.mConfUIEventsNode.clearUICommands();
        this.mConfInnerMsgNode.clearHandlers();
        this.mSessionMap.clear();
        this.mContext = null;
    }

    // Every registered handler is notified; the result tells whether any of them handled the event.
    @Override
    public final <T> boolean handleUICommand(@NonNull UICmd<T> cmd) {
        ZMLog.verbose(this.getClass().getName(), "handleUICommand cmd=%s mConfUIEventsNode=" + this.mConfUIEventsNode, cmd.toString());
        // Handlers are chosen by the command's own type; a null or empty set makes the result
        // false.
        HashSet<UICommandHandler> handlers = this.mConfUIEventsNode.getUIExternalEventHandlers(cmd.getType());
        boolean handled = false;
        if (!ZMCollectionUtil.isEmpty(handlers)) {
            for (UICommandHandler handler : handlers) {
                // There is no break here, unlike onActivityResult. With two handlers where only
                // the first returns true, both still run and the method returns true.
                if (handler.handleUICommand(cmd)) {
                    handled = true;
                }
            }
        }

        return handled;
    }

    @Override
    public final boolean onUserStatusChanged(int cmd, long userId, int userAction) {
        ZMLog.verbose(this.getClass().getName(), "onUserStatusChanged cmd=%d userId=%d userAction=%d mConfUIEventsNode=" + this.mConfUIEventsNode,
                Integer.valueOf(cmd), Long.valueOf(userId), Integer.valueOf(userAction));
        // Always routed under the fixed user-status type, whatever value cmd carries; the cmd
        // value only travels through to each handler.
        HashSet<UICommandHandler> handlers = this.mConfUIEventsNode.getUIExternalEventHandlers(UICmdType.USER_STATUS_CHANGED);
        boolean handled = false;
        if (!ZMCollectionUtil.isEmpty(handlers)) {
            for (UICommandHandler handler : handlers) {
                if (handler.onUserStatusChanged(cmd, userId, userAction)) {
                    handled = true;
                }
            }
        }

        return handled;
    }

    @Override
    public final boolean onUsersStatusChanged(boolean isLargeGroup, int userCmd, @NonNull List<Long> userIds) {
        ZMLog.verbose(this.getClass().getName(), "onUsersStatusChanged isLargeGroup=%b userCmd=%d mConfUIEventsNode=" + this.mConfUIEventsNode,
                Boolean.valueOf(isLargeGroup), Integer.valueOf(userCmd));
        // The id list is only logged here; the same list object goes to every handler in turn.
        ZMCollectionUtil.printList("onUsersStatusChanged userIds", userIds);
        HashSet<UICommandHandler> handlers = this.mConfUIEventsNode.getUIExternalEventHandlers(UICmdType.USERS_STATUS_CHANGED);
        boolean handled = false;
        if (!ZMCollectionUtil.isEmpty(handlers)) {
            for (UICommandHandler handler : handlers) {
                if (handler.onUsersStatusChanged(isLargeGroup, userCmd, userIds)) {
                    handled = true;
                }
            }
        }

        return handled;
    }

    @Override
    public final boolean onUserEvents(boolean isLargeGroup, int eventType, @NonNull List<UserEvent> events) {
        ZMLog.verbose(this.getClass().getName(), "onUserEvents isLargeGroup=%b eventType=%d mConfUIEventsNode=" + this.mConfUIEventsNode,
                Boolean.valueOf(isLargeGroup), Integer.valueOf(eventType));
        ZMCollectionUtil.printList("onUserEvents", events);
        // Routed under the user-events type, whatever eventType holds; eventType and the event
        // list go to each handler unchanged.
        HashSet<UICommandHandler> handlers = this.mConfUIEventsNode.getUIExternalEventHandlers(UICmdType.USER_EVENTS);
        boolean handled = false;
        if (!ZMCollectionUtil.isEmpty(handlers)) {
            for (UICommandHandler handler : handlers) {
                if (handler.onUserEvents(isLargeGroup, eventType, events)) {
                    handled = true;
                }
            }
        }

        return handled;
    }

    @Override
    public final <T> boolean handleInnerMsg(@NonNull InnerMsg<T> msg) {
        ZMLog.verbose(this.getClass().getName(), "handleInnerMsg msg=%s mConfInnerMsgNode=" + this.mConfInnerMsgNode, msg.toString());
        // Looked up by the message's own type in the inner-message dispatcher. Each matching
        // handler is called, and any single true makes the whole result true.
        HashSet<InnerMsgHandler> handlers = this.mConfInnerMsgNode.getInnerEventHandlers(msg.getMsgType());
        boolean handled = false;
        if (!ZMCollectionUtil.isEmpty(handlers)) {
            for (InnerMsgHandler handler : handlers) {
                if (handler.handleInnerMsg(msg)) {
                    handled = true;
                }
            }
        }

        return handled;
    }

    @Nullable
    public final UICommandListener getConfUIEventsNode(@NonNull ConfWindowType windowType) {
        if (windowType != ConfWindowType.Context) {
            BaseConfController session = this.mSessionMap.get(windowType);
            if (session != null) {
                return session.getUIEventsNode();
            } else {
                ZMLog.debug(this.tag, "getConfUIEventsNode exception");
                return null;
            }
        } else {
            return this.mConfUIEventsNode;
        }
    }

    @Nullable
    public final InnerMsgListener getConfInnerMsgNode(@NonNull ConfWindowType windowType) {
        // Mirrors getConfUIEventsNode, with the same null cases, but for the inner-message side.
        if (windowType != ConfWindowType.Context) {
            BaseConfController session = this.mSessionMap.get(windowType);
            if (session != null) {
                return session.getInnerMsgNode();
            } else {
                ZMLog.debug(this.tag, "getConfInnerMsgNode exception");
                return null;
            }
        } else {
            return this.mConfInnerMsgNode;
        }
    }

    @Nullable
    public final ActivityListener getViewNode() {
        // The cast holds because onActivityCreate stores a PluginSession under View in every mode.
        // The result is null while the map is empty, before create or after destroy.
        PluginSession viewSession = (PluginSession) this.mSessionMap.get(ConfWindowType.View);
        return viewSession != null ? viewSession.getPlugins() : null;
    }

    @Nullable
    protected final BaseConfController getSession(@NonNull ConfWindowType windowType) {
        // Plain map lookup with no Context special case; it gives null for any window type the
        // current view mode did not build.
        return this.mSessionMap.get(windowType);
    }
}
