/*
 * Delayed retry posted after a Kubi manager failure. It rescans only if the fragment is still
 * resumed and Bluetooth is on, and it skips the Bluetooth prompt.
 */
package com.belrozo.videobox.fragment;

final class KubiRetryRunnable implements Runnable {
    final SettingMeetingFragment settingMeetingFragment;
    KubiRetryRunnable(SettingMeetingFragment settingmeetingfragment) {
        settingMeetingFragment = settingmeetingfragment;
    }

    @Override
    public final void run() {
        if (this.settingMeetingFragment.isResumed() && SettingMeetingFragment.isBluetoothEnabled()) {
            this.settingMeetingFragment.checkKubiConnection(false);
        }
    }
}
