/*
 * Forwards activity create, resume and destroy to every lifecycle handler in its listener set,
 * which callers fill through the getter. Handlers see create after the parent controller has set
 * up, but see destroy and resume before the parent handles them.
 */
package com.belrozo.videobox.conference.c.session.plugin;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.context.BaseConfController;
import com.belrozo.videobox.conference.context.ConfViewMode;
import com.belrozo.videobox.conference.dispatch.ActivityListenerSet;
import com.belrozo.videobox.conference.dispatch.InnerMsgDispatcher;
import com.belrozo.videobox.conference.dispatch.UICommandDispatcher;
import com.belrozo.videobox.conference.listener.ActivityLifecycleHandler;

import us.zoom.androidlib.app.ZMActivity;

public final class PluginSession extends BaseConfController {

    @NonNull
    protected final ActivityListenerSet plugins = new ActivityListenerSet();

    public PluginSession(
            @Nullable UICommandDispatcher uiEventsNode,
            @Nullable InnerMsgDispatcher innerMsgNode) {
        super(uiEventsNode, innerMsgNode);
    }

    @Override
    public final void onActivityCreate(
            @NonNull ZMActivity atv, @NonNull ConfViewMode confViewMode) {
        super.onActivityCreate(atv, confViewMode);

        // Only create passes the activity on; the destroy and resume calls below carry no
        // arguments.
        for (final ActivityLifecycleHandler handler : plugins.getListeners()) {
            handler.onActivityCreate(atv);
        }
    }

    @Override
    public final void onActivityDestroy(@NonNull ZMActivity atv) {
        for (final ActivityLifecycleHandler handler : plugins.getListeners()) {
            handler.onActivityDestroy();
        }
        super.onActivityDestroy(atv);
    }

    @Override
    public final void onActivityResume(@NonNull ZMActivity atv) {
        for (final ActivityLifecycleHandler handler : plugins.getListeners()) {
            handler.onActivityResume();
        }
        super.onActivityResume(atv);
    }

    @NonNull
    public final ActivityListenerSet getPlugins() {
        return plugins;
    }

}
