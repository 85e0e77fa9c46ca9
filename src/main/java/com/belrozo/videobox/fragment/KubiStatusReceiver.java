/*
 * Routes Kubi service broadcasts to the owning settings fragment. A connection-status change
 * redraws the device list. A manager failure hides the scan spinner and schedules a rescan three
 * seconds later. A manager status that falls to zero from any other value starts a full connection
 * check. A completed scan stores the found devices and redraws the list, then rescans if nothing
 * was found and nothing is connected, or schedules an automatic connect half a second later if
 * devices were found but none is connected.
 */
package com.belrozo.videobox.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belrozo.videobox.kubi.KubiDevice;

import java.util.ArrayList;

final class KubiStatusReceiver extends BroadcastReceiver {
    final SettingMeetingFragment settingMeetingFragment;
    KubiStatusReceiver(SettingMeetingFragment settingmeetingfragment) {
        settingMeetingFragment = settingmeetingfragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("us.zoom.videomeetings.KubiContract.ACTION_KUBI_CONNECTION_STATUS".equals(action)) {
                intent.getBooleanExtra("connected", false);
                settingMeetingFragment.refreshKubiList();
            } else {
                if ("us.zoom.videomeetings.KubiContract.ACTION_KUBI_DEVICE_FOUND".equals(action)) {
                    intent.getParcelableExtra("device");
                } else {
                    if ("us.zoom.videomeetings.KubiContract.ACTION_KUBI_MANAGER_FAILED".equals(action)) {
                        intent.getIntExtra("reason", 0);
                        settingMeetingFragment.scanProgressView.setVisibility(View.GONE);
                        // The retry is posted to the fragment's handler, so onDestroyView's
                        // removeCallbacksAndMessages cancels it if the view goes away first.
                        settingMeetingFragment.handler.postDelayed(new KubiRetryRunnable(settingMeetingFragment), 3000L);
                    } else {
                        if ("us.zoom.videomeetings.KubiContract.ACTION_KUBI_MANAGER_STATUS_CHANGED".equals(action)) {
                            int oldStatus = intent.getIntExtra("oldStatus", 0);
                            int newStatus = intent.getIntExtra("newStatus", 0);
                            // Only a change from a non-zero status to zero triggers a check, and
                            // only while Bluetooth is on. A missing extra reads as zero, so it can
                            // produce such a change.
                            if (oldStatus != 0 && newStatus == 0 && SettingMeetingFragment.isBluetoothEnabled()) {
                                settingMeetingFragment.checkKubiConnection(true);
                            }
                        } else {
                            if (("us.zoom.videomeetings.KubiContract.ACTION_KUBI_SCAN_COMPLETE".equals(action))) {
                                ArrayList arraylist = intent.getParcelableArrayListExtra("devices");
                                // This list, which may be null, is what refreshKubiList draws and
                                // what the auto-connect runnable picks from.
                                settingMeetingFragment.scannedKubiDevices = arraylist;
                                settingMeetingFragment.refreshKubiList();
                                KubiDevice kubidevice = settingMeetingFragment.getConnectedKubiDevice();
                                // A missing or empty result with no connected device rescans
                                // straight away and leaves the spinner showing. Every other
                                // outcome hides the spinner.
                                if ((arraylist == null || arraylist.size() == 0) && kubidevice == null) {
                                    settingMeetingFragment.checkKubiConnection(true);
                                } else {
                                    settingMeetingFragment.scanProgressView.setVisibility(View.GONE);
                                    if (arraylist != null && arraylist.size() > 0 && kubidevice == null) {
                                        settingMeetingFragment.handler.postDelayed(new KubiScanCompleteRunnable(settingMeetingFragment), 500L);
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
    }
}
