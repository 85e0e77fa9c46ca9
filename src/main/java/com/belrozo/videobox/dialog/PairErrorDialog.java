/*
 * Shows a room-pairing failure. show() puts the failure type and the engine's error code into the
 * fragment arguments, and onCreateDialog reads them back to pick the title and format the code
 * into the message. OK only closes it.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Tells that pairing with a room (type 1) or sharing to it (type 2) failed, with the engine's
 * error code.
 */
public class PairErrorDialog extends ZMDialogFragment {

    public static void show(@NonNull FragmentManager manager, int type, int errCode) {
        PairErrorDialog dialog = new PairErrorDialog();
        Bundle args = new Bundle();
        // The values go into arguments rather than fields, so they survive the fragment being
        // rebuilt.
        args.putInt("type", type);
        args.putInt("errCode", errCode);
        dialog.setArguments(args);
        dialog.show(manager, PairErrorDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // Only type 2 gets the present-to-room title. Any other value, such as 1, 0 or an unknown
        // type, gets the pair-room one.
        int title = args.getInt("type") == 2 ? R.string.zm_msg_present_to_room_failed : R.string.zm_msg_pair_room_failed;
        return new ZMAlertDialog.ZMAlertDialogBuilder(requireActivity()).setTitle(title)
                .setMessage(getString(R.string.zm_msg_pair_error_code, args.getInt("errCode")))
                .setPositiveButton(R.string.zm_btn_ok, null).create();
    }
}
