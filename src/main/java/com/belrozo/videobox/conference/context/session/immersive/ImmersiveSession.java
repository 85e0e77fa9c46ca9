package com.belrozo.videobox.conference.context.session.immersive;

import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.context.BaseConfController;
import com.belrozo.videobox.conference.dispatch.InnerMsgDispatcher;
import com.belrozo.videobox.conference.dispatch.UICommandDispatcher;

/**
 * Node of the immersive view window; the immersive scenes register their handlers on it.
 */
public final class ImmersiveSession extends BaseConfController {

    public ImmersiveSession(@Nullable UICommandDispatcher uiEventsNode, @Nullable InnerMsgDispatcher innerMsgNode) {
        super(uiEventsNode, innerMsgNode);
    }
}
