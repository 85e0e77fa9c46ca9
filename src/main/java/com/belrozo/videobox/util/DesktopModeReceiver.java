/*
 * Turns the two desktop-mode broadcast actions into a single Listener.recreateToolbar callback.
 * The registered flag guards the calls, so repeated register calls add the receiver only once and
 * unregister does nothing when the receiver is not registered. Broadcasts that arrive before
 * setListener is called are dropped.
 */
package com.belrozo.videobox.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Hears the device entering or leaving desktop mode (an external display taking over), after
 * which the share toolbar has to be built again.
 */
public class DesktopModeReceiver extends BroadcastReceiver {

    public static final String ACTION_ENTER_DESKTOP_MODE = "android.app.action.ENTER_KNOX_DESKTOP_MODE";
    public static final String ACTION_EXIT_DESKTOP_MODE = "android.app.action.EXIT_KNOX_DESKTOP_MODE";

    public interface Listener {
        void recreateToolbar();
    }

    private Listener listener;
    private boolean registered;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void register(Context context) {
        if (context == null || registered) {
            return;
        }
        IntentFilter filter = new IntentFilter(ACTION_ENTER_DESKTOP_MODE);
        filter.addAction(ACTION_EXIT_DESKTOP_MODE);
        // The receiver stays registered on this context until unregister is called with it.
        context.registerReceiver(this, filter);
        registered = true;
    }

    public void unregister(Context context) {
        if (context != null && registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both actions lead to the same callback, so the intent's action is not checked.
        if (listener != null) {
            listener.recreateToolbar();
        }
    }
}
