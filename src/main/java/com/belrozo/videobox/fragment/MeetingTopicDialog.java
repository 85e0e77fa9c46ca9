/*
 * Shows a single-line text dialog prefilled with the current meeting topic from the conference
 * context, and on OK sends the trimmed text to ConfMgr.changeMeetingTopic.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.videomeetings.R;

/**
 * Edits the meeting topic (original host only).
 */
public final class MeetingTopicDialog extends ZMDialogFragment {

    public static void showEditDialog(@NonNull Fragment parent) {
        // Uses the manager that holds parent, so the dialog sits beside parent rather than inside
        // its child manager.
        new MeetingTopicDialog().show(parent.getParentFragmentManager(), MeetingTopicDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final EditText edit = new EditText(requireActivity());
        // An id is what lets Android save and restore the field's view state.
        edit.setId(R.id.edtTopic);
        edit.setSingleLine();
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        // Without a conference context the field simply starts empty.
        if (confContext != null) {
            edit.setText(confContext.getMeetingTopic());
        }
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.zm_lbl_meeting_topic)
                .setView(edit)
                .setPositiveButton(R.string.zm_btn_ok, (dialog, which) -> {
                    String topic = edit.getText().toString().trim();
                    // Blank input is ignored, so the topic can't be set to empty; for example "  "
                    // trims to "" and nothing is sent.
                    if (!StringUtil.isEmptyOrNull(topic)) {
                        ConfMgr.getInstance().changeMeetingTopic(topic);
                    }
                })
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create();
    }
}
