/*
 * Listens for Bluetooth adapter on/off broadcasts for the owning settings fragment and keeps its
 * Kubi panel in step. Turning the adapter off drops the scanned device list and brings back the
 * instructions text, while turning it on restarts the connection check without asking for
 * Bluetooth again.
 */
package com.belrozo.videobox.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

final class BluetoothStateReceiver extends BroadcastReceiver{

    final SettingMeetingFragment settingMeetingFragment;

    BluetoothStateReceiver(SettingMeetingFragment fragment) {
        settingMeetingFragment = fragment;
    }

    @Override
    public final void onReceive(Context context, @NonNull Intent intent) {
        String action = intent.getAction();
        if (action == null || !action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            return;
        }
        // A missing extra reads as BluetoothAdapter.ERROR and lands in the default branch, as do
        // the transitional turning-on and turning-off states, so only the final OFF and ON states
        // do anything.
        int j = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        switch (j) {
        case BluetoothAdapter.STATE_OFF:
            if (SettingMeetingFragment.isKubiEnabled()) {
                settingMeetingFragment.scannedKubiDevices = null;
                settingMeetingFragment.availableKubisPanel.setVisibility(View.GONE);
                settingMeetingFragment.kubiInstructionsText.setVisibility(View.VISIBLE);
            }
            break;

        case BluetoothAdapter.STATE_ON:
            if(SettingMeetingFragment.isKubiEnabled()) {
                settingMeetingFragment.checkKubiConnection(false);
            }
            break;
        default:
            break;
        }
    }
}
