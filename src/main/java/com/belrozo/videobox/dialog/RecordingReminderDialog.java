/*
 * A recording notice that cannot be dismissed: Continue only closes it, and Leave asks
 * MeetingUtils to leave the meeting from the hosting activity.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.utils.meeting.MeetingUtils;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Tells a participant that the meeting is being recorded: stay (continue) or leave.
 */
public final class RecordingReminderDialog extends ZMDialogFragment {

    @NonNull
    public static RecordingReminderDialog newInstance() {
        return new RecordingReminderDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Not cancelable, so the participant must choose Continue or Leave.
        setCancelable(false);
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.zm_title_recording_reminder)
                .setMessage(R.string.zm_msg_recording_reminder)
                .setPositiveButton(R.string.zm_btn_continue, null)
                .setNegativeButton(R.string.zm_btn_leave_meeting, (dialog, which) -> {
                    FragmentActivity activity = getActivity();
                    // If the fragment is detached (null activity) or hosted by some other activity
                    // type, Leave only closes the dialog and the meeting goes on.
                    if (activity instanceof ZMActivity) {
                        MeetingUtils.leaveMeeting((ZMActivity) activity);
                    }
                })
                .create();
    }
}
