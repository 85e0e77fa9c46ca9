package com.belrozo.videobox.fragment;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.videobox.util.ConfPrefs;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

/** The auto-connect-audio choice of the meeting settings: off, or the internet audio. */
final class KubiSelectionHelper {

    private KubiSelectionHelper() {
    }

    static String getSelectionText(Context context, int selection) {
        if (context == null) {
            return "";
        }
        return context.getString(selection == 1 ? R.string.zm_lbl_auto_connect_voip : R.string.zm_lbl_auto_connect_off);
    }

    /** The settings page shows the new choice when it resumes. */
    static void show(ZMActivity activity) {
        String[] items = {getSelectionText(activity, 0), getSelectionText(activity, 1)};
        new AlertDialog.Builder(activity).setTitle(R.string.zm_lbl_auto_connect_audio)
                .setSingleChoiceItems(items, ConfPrefs.getAutoConnectAudioSelection(), (dialog, which) -> {
                    ConfPrefs.setAutoConnectAudioSelection(which);
                    dialog.dismiss();
                }).show();
    }
}
