/*
 * A dialog fragment showing a progress spinner with a message from a string resource. newInstance
 * stores the resource id in the arguments, and onCreateDialog reads it back.
 */
package us.zoom.androidlib.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;

import us.zoom.androidlib.app.ZMDialogFragment;

/** Spinner with a message, shown while a request is answered. */
public class WaitingDialog extends ZMDialogFragment {

    @NonNull
    public static WaitingDialog newInstance(int messageId) {
        WaitingDialog dialog = new WaitingDialog();
        Bundle args = new Bundle();
        // Kept in the arguments bundle so the fragment can rebuild the same dialog after it is
        // recreated.
        args.putInt("messageId", messageId);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(requireActivity());
        dialog.setMessage(getString(requireArguments().getInt("messageId")));
        // A touch outside the spinner does not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
