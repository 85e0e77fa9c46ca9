/*
 * Shows an OK-only alert whose title and message resource ids travel in the fragment arguments set
 * by show, so onCreateDialog can rebuild it from them.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/** Tells the user this version must be updated (title and message given by the caller). */
public class UpdateRequiredDialog extends ZMDialogFragment {

    public static void show(@NonNull FragmentManager fm, int titleRes, int messageRes) {
        UpdateRequiredDialog dialog = new UpdateRequiredDialog();
        Bundle args = new Bundle();
        args.putInt("title", titleRes);
        args.putInt("message", messageRes);
        dialog.setArguments(args);
        dialog.show(fm, UpdateRequiredDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // OK has no listener and just closes the dialog; requireArguments throws if the fragment
        // was created without arguments.
        return new ZMAlertDialog.ZMAlertDialogBuilder(requireActivity()).setTitle(args.getInt("title"))
                .setMessage(args.getInt("message")).setPositiveButton(R.string.zm_btn_ok, null).create();
    }
}
