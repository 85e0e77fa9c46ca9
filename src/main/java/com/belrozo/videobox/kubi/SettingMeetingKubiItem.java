/*
 * Shows a stand's name as a padded text row and appends a connecting or connected label by status;
 * each setter stores its value and then rebuilds the text from both fields.
 */
package com.belrozo.videobox.kubi;

import android.content.Context;
import android.widget.TextView;

import us.zoom.videomeetings.R;

/** One Kubi stand in the meeting settings list, with its connection state. */
public class SettingMeetingKubiItem extends TextView {

    private KubiDevice kubiDevice;
    private int kubiStatus;

    public SettingMeetingKubiItem(Context context) {
        super(context);
        // 12 dp converted to pixels; on a density-2 screen that is 24 px on every side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public KubiDevice getKubiDevice() {
        return kubiDevice;
    }

    public void setKubiDevice(KubiDevice device) {
        kubiDevice = device;
        refresh();
    }

    /** 0 not connected, 1 connecting, 2 connected. */
    public void setKubiStatus(int status) {
        kubiStatus = status;
        refresh();
    }

    private void refresh() {
        // With no device the text is just the status label, or empty for status 0; any status
        // other than 1 or 2 shows the bare name.
        String name = kubiDevice == null ? "" : kubiDevice.getName();
        if (kubiStatus == 1) {
            name += "  " + getContext().getString(R.string.zm_kubi_status_connecting);
        } else if (kubiStatus == 2) {
            name += "  " + getContext().getString(R.string.zm_kubi_status_connected);
        }
        setText(name);
    }
}
