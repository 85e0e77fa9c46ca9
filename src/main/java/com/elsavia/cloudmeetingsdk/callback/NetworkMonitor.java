package com.elsavia.cloudmeetingsdk.callback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches connectivity while resumed and tells the listener when the network is lost, comes back,
 * or changes type (for example Wi-Fi to mobile).
 */
public class NetworkMonitor extends BroadcastReceiver {
    public interface NetworkListener {
        void onNetworkLost();

        void onNetworkSwitched();

        void onNetworkRestored();
    }

    private final Context context;
    private NetworkListener listener;
    /** Type of the last connected network, -1 while none. */
    private int lastType = -2;
    private boolean registered;

    public NetworkMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setNetworkListener(NetworkListener listener) {
        this.listener = listener;
    }

    public void resume() {
        if (!registered) {
            registered = true;
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void pause() {
        if (registered) {
            registered = false;
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        int type = info != null && info.isConnected() ? info.getType() : -1;
        // The first broadcast only records the current state.
        if (lastType != -2 && listener != null && type != lastType) {
            if (type == -1) {
                listener.onNetworkLost();
            } else if (lastType == -1) {
                listener.onNetworkRestored();
            } else {
                listener.onNetworkSwitched();
            }
        }
        lastType = type;
    }
}
