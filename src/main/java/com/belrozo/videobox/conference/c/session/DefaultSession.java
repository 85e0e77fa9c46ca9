/*
 * A conference controller with no behaviour of its own: it only forwards the optional UI command
 * and inner message dispatchers to the base controller.
 */
package com.belrozo.videobox.conference.c.session;

import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.context.BaseConfController;
import com.belrozo.videobox.conference.dispatch.InnerMsgDispatcher;
import com.belrozo.videobox.conference.dispatch.UICommandDispatcher;

public final class DefaultSession extends BaseConfController {

    public DefaultSession(
            @Nullable UICommandDispatcher uiEventsNode,
            @Nullable InnerMsgDispatcher innerMsgNode) {
        super(uiEventsNode, innerMsgNode);
    }
}
