/*
 * Holds the message types a dialog controller answers to, together with maps from alert type to
 * alert dialog and from dialog type to dialog fragment. The constructor hands both dispatchers to
 * the base controller and then seeds the inner message set with the two dialog-showing types; the
 * UI command set and both maps start empty.
 */
package com.belrozo.videobox.conference.c.session;

import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.context.BaseConfController;
import com.belrozo.videobox.conference.listener2.ConfDialogType;
import com.belrozo.videobox.conference.dispatch.InnerMsgDispatcher;
import com.belrozo.videobox.conference.dispatch.UICommandDispatcher;
import com.belrozo.videobox.conference.message.ConfAlertType;
import com.belrozo.videobox.conference.message.InnerMsgType;
import com.belrozo.videobox.conference.message.UICmdType;

import java.util.HashMap;
import java.util.HashSet;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;

public class ConfDialogSession extends BaseConfController {

    protected final HashSet<UICmdType> uiCommandTypes = new HashSet<>();

    protected final HashSet<InnerMsgType> innerMsgTypes = new HashSet<>();

    protected HashMap<ConfAlertType, ZMAlertDialog> alertDialogs = new HashMap<>();

    protected HashMap<ConfDialogType, ZMDialogFragment> dialogFragments = new HashMap<>();

    public ConfDialogSession(
            @Nullable UICommandDispatcher uiEventsNode,
            @Nullable InnerMsgDispatcher innerMsgNode) {
        super(uiEventsNode, innerMsgNode);
        // Each instance gets its own sets, so these entries stay with this controller and are not
        // shared with other instances.
        innerMsgTypes.add(InnerMsgType.SHOW_ALERT_DIALOG);
        innerMsgTypes.add(InnerMsgType.SHOW_DIALOG_FRAGMENT);
    }
}
