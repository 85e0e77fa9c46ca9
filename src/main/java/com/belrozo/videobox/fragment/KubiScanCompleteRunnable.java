/*
 * Runs shortly after a scan that found devices while none was connected. It connects to the
 * scanned Kubi with the strongest RSSI and passes along that device's list row, if one exists, so
 * the row can show the connecting status.
 */
package com.belrozo.videobox.fragment;

import com.belrozo.videobox.kubi.KubiDevice;
import com.belrozo.videobox.kubi.SettingMeetingKubiItem;

import java.util.ArrayList;

final class KubiScanCompleteRunnable implements Runnable {
    final SettingMeetingFragment settingMeetingFragment;

    KubiScanCompleteRunnable(SettingMeetingFragment settingmeetingfragment) {
        settingMeetingFragment = settingmeetingfragment;
    }

    @Override
    public final void run() {
        // These are checked again when the runnable runs, because during the delay the list may
        // have been cleared, the fragment paused or Kubi switched off.
        if (settingMeetingFragment.scannedKubiDevices != null && settingMeetingFragment.isResumed() && SettingMeetingFragment.isKubiEnabled()) {
            // connect to the scanned device with the strongest signal
            ArrayList<KubiDevice> devices = settingMeetingFragment.scannedKubiDevices;
            KubiDevice kubidevice = null;
            if (devices != null) {
                // Starting from Integer.MIN_VALUE lets any real reading win. With RSSIs -70, -55,
                // -55, the first -55 device is chosen, because a tie never replaces the current
                // pick.
                int topRssi = Integer.MIN_VALUE;
                for (KubiDevice device : devices) {
                    if (device != null) {
                        int rssi = device.getRssi();
                        if (topRssi < rssi) {
                            kubidevice = device;
                            topRssi = rssi;
                        }
                    }
                }
            }
            if (kubidevice != null) {
                SettingMeetingKubiItem settingmeetingkubiitem = settingMeetingFragment.findKubiItem(kubidevice);
                settingMeetingFragment.connectKubi(settingmeetingkubiitem, kubidevice);
            }
        }
    }

}
