/*
 * A confirmation dialog fragment: only its positive button calls ConfMgr.suspendMeeting, and show
 * adds it with its class name as the tag.
 */
package com.belrozo.videobox.view;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Asks the host to confirm suspending participant activities (everyone's video, audio and share
 * stop and the meeting is locked).
 */
public final class SuspendMeetingDialog extends ZMDialogFragment {

    public static void show(@NonNull FragmentManager fm) {
        new SuspendMeetingDialog().show(fm, SuspendMeetingDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The negative button has no listener, so it only dismisses the dialog. The positive
        // button triggers the suspension, and the dialog is then dismissed, as AlertDialog buttons
        // do.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.zm_title_suspend_participant_activities)
                .setMessage(R.string.zm_msg_suspend_participant_activities)
                .setPositiveButton(R.string.zm_btn_suspend, (dialog, which) -> ConfMgr.getInstance().suspendMeeting())
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create();
    }
}
