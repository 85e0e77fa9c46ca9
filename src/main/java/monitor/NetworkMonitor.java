/*
 * Runs the given task on every connectivity-change broadcast received between register and
 * unregister, on the receiver's thread; the intent's contents are ignored.
 */
package monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Runs a task whenever the device's connectivity changes, while registered. */
public class NetworkMonitor extends BroadcastReceiver {
    private final Runnable onChange;

    public NetworkMonitor(Runnable onChange) {
        this.onChange = onChange;
    }

    public void register(Context context) {
        context.registerReceiver(this, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    public void unregister(Context context) {
        // Must be called on the context used in register, and only after register; Android throws
        // IllegalArgumentException for a receiver that is not registered.
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        onChange.run();
    }
}
