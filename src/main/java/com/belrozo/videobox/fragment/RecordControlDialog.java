/*
 * Builds an alert dialog from the record manager's state at creation time, offering a Stop button
 * only while cloud recording runs.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.RecordMgr;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Controls the meeting's cloud recording: shows whether it runs and stops it.
 */
public final class RecordControlDialog extends ZMDialogFragment {

    @NonNull
    public static RecordControlDialog newInstance(@NonNull FragmentManager fm) {
        RecordControlDialog dialog = new RecordControlDialog();
        // newInstance also shows the dialog on fm under its class name, so the caller gets an
        // instance already handed to the manager.
        dialog.show(fm, RecordControlDialog.class.getName());
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        // A missing record manager counts as not recording, so the dialog then offers Cancel only.
        boolean recording = recordMgr != null && recordMgr.isCMRInProgress();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.zm_title_record_control)
                .setMessage(recording ? R.string.zm_msg_recording_in_progress : R.string.zm_msg_recording_stopped)
                .setNegativeButton(R.string.zm_btn_cancel, null);
        if (recording) {
            // recordMgr is non-null here because recording can only be true when it was; the state
            // is not checked again when Stop is tapped.
            builder.setPositiveButton(R.string.zm_btn_stop_recording, (dialog, which) -> recordMgr.stopCMR());
        }
        return builder.create();
    }
}
