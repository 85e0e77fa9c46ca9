/*
 * Lists the live-stream channel names that the conference status reports, in index order. Tapping
 * a name starts live streaming on the channel at that index, and Cancel just closes the list.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Lists the meeting's live-stream channels; picking one starts streaming to it.
 */
public final class LiveStreamDialog extends ZMDialogFragment {

    @NonNull
    public static LiveStreamDialog show(@NonNull ZMActivity activity) {
        // The dialog is returned after show() so the caller can keep and dismiss it later.
        LiveStreamDialog dialog = new LiveStreamDialog();
        dialog.show(activity.getSupportFragmentManager(), LiveStreamDialog.class.getName());
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        // With no status object the count is 0 and the list is empty, so the item listener that
        // uses confStatus never runs.
        int count = confStatus == null ? 0 : confStatus.getLiveChannelsCount();
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            // Position i in the shown list matches channel index i, so the tapped position can be
            // passed straight to startLive.
            names[i] = confStatus.getLiveChannelsName(i);
        }
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.zm_title_live_stream)
                .setItems(names, (dialog, which) -> confStatus.startLive(which))
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create();
    }
}
