/*
 * Before joining, shows the current meeting's topic and number read from ConfMgr's conference
 * context. Join or Cancel reports the choice back through ConfMgr.onUserConfirmToJoin with no
 * extra URL.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Shows the meeting's topic and number before joining; the user joins or cancels.
 */
public final class JoinConfirmDialog extends ZMDialogFragment {

    public static void showVerifyMeetingInfo(@NonNull ZMActivity activity) {
        // The class name serves as the fragment tag, so callers can look the dialog up in the
        // activity's fragment manager.
        new JoinConfirmDialog().show(activity.getSupportFragmentManager(), JoinConfirmDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Not cancelable, so back or an outside tap cannot close it without a Join or Cancel
        // answer reaching ConfMgr.
        setCancelable(false);
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        // With no conference context the message still builds, showing an empty topic and the
        // number 0.
        String topic = confContext == null ? "" : confContext.getMeetingTopic();
        long number = confContext == null ? 0L : confContext.getConfNumber();
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.zm_title_confirm_meeting_info)
                .setMessage(getString(R.string.zm_msg_confirm_meeting_info, topic, String.valueOf(number)))
                .setPositiveButton(R.string.zm_btn_join, (dialog, which) -> ConfMgr.getInstance().onUserConfirmToJoin(true, null))
                .setNegativeButton(R.string.zm_btn_cancel, (dialog, which) -> ConfMgr.getInstance().onUserConfirmToJoin(false, null))
                .create();
    }
}
