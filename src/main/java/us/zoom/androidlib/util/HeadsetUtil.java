/*
 * Lazily created singleton that keeps the current wired headset, Bluetooth headset and Bluetooth
 * SCO audio states from system broadcasts and pushes changes to its listeners. The first
 * addListener made while a global context exists seeds the wired and SCO flags from AudioManager.
 * It then registers one receiver for the three actions; later calls only add the listener. Plug
 * and Bluetooth connection broadcasts both report through onHeadsetStatusChanged, while SCO
 * updates go to onBluetoothScoAudioStatus.
 */
package us.zoom.androidlib.util;

import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import us.zoom.androidlib.listener.ListenerList;

import com.belrozo.videobox.ZmAppContext;

/**
 * Tracks wired and Bluetooth headsets and Bluetooth SCO audio, and tells listeners when they
 * change. The receivers are registered when the first listener is added.
 */
public final class HeadsetUtil {

    public interface IHeadsetConnectionListener extends IListener {
        void onHeadsetStatusChanged(boolean isWiredHeadSetOn, boolean bluetooth);

        void onBluetoothScoAudioStatus(boolean isScoOn);
    }

    private static HeadsetUtil instance;

    private final ListenerList listeners = new ListenerList();
    private boolean wiredHeadsetOn;
    private boolean bluetoothHeadsetOn;
    private boolean bluetoothScoAudioOn;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // The plug broadcast's state extra is 1 when a wired headset is in. Any other
                // value, or a missing extra, counts as unplugged.
                wiredHeadsetOn = intent.getIntExtra("state", 0) == 1;
                notifyHeadset();
            } else if ("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED".equals(action)) {
                // 2 is BluetoothProfile.STATE_CONNECTED
                bluetoothHeadsetOn = intent.getIntExtra("android.bluetooth.profile.extra.STATE", 0) == BluetoothProfile.STATE_CONNECTED;
                notifyHeadset();
            } else if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)) {
                // Only the connected state counts as on; connecting, disconnected and error states
                // all give false.
                bluetoothScoAudioOn = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, 0)
                        == AudioManager.SCO_AUDIO_STATE_CONNECTED;
                for (IListener l : listeners.getAll()) {
                    ((IHeadsetConnectionListener) l).onBluetoothScoAudioStatus(bluetoothScoAudioOn);
                }
            }
        }
    };

    public static synchronized HeadsetUtil getInstance() {
        if (instance == null) {
            instance = new HeadsetUtil();
        }
        return instance;
    }

    /**
     * Listeners get both flags together, so a Bluetooth change also reports the current wired
     * state.
     */
    private void notifyHeadset() {
        for (IListener l : listeners.getAll()) {
            ((IHeadsetConnectionListener) l).onHeadsetStatusChanged(wiredHeadsetOn, bluetoothHeadsetOn);
        }
    }

    public void addListener(IHeadsetConnectionListener listener) {
        listeners.add(listener);
        Context context = ZmAppContext.getGlobalContext();
        // registered keeps the receiver from being registered twice. With no global context the
        // listener is still kept, and registration is tried again on the next add.
        if (!registered && context != null) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                wiredHeadsetOn = am.isWiredHeadsetOn();
                bluetoothScoAudioOn = am.isBluetoothScoOn();
            }
            IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
            filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
            context.registerReceiver(receiver, filter);
            registered = true;
        }
    }

    public void removeListener(IHeadsetConnectionListener listener) {
        // Removing the last listener leaves the receiver registered, so the state fields keep
        // updating.
        listeners.remove(listener);
    }

    public boolean isWiredHeadsetOn() {
        return wiredHeadsetOn;
    }

    /**
     * Stays false until a connection broadcast arrives, because addListener seeds only the wired
     * and SCO flags.
     */
    public boolean isBluetoothHeadsetOn() {
        return bluetoothHeadsetOn;
    }

    public boolean isBluetoothScoAudioOn() {
        return bluetoothScoAudioOn;
    }
}
