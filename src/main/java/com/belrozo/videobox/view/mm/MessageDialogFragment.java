/*
 * Shows a cancelable alert built from a title, a message and button texts passed as fragment
 * arguments. onCreateDialog reads these back each time the dialog is created, so the content
 * survives recreation. Each element is added only when its text is non-empty. The positive button
 * reports to the target fragment through onActivityResult, while the negative button only
 * dismisses the dialog.
 */
package com.belrozo.videobox.view.mm;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;

public class MessageDialogFragment extends ZMDialogFragment {
    @Nullable
    private String positiveText;
    @Nullable
    private String negativeText;
    @Nullable
    private String message;
    @Nullable
    private String title;

    /**
     * Does nothing without a fragment manager. The title and negative text are null, so this
     * dialog has only a message and a positive button. Request code 2 is the code the target later
     * receives.
     */
    public static void showMessageDialog(@Nullable FragmentManager fragmentManager, @Nullable Fragment fragment, String message, String positiveText) {
        if (fragmentManager == null) {
            return;
        }
        MessageDialogFragment dialog = new MessageDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("title", null);
        arguments.putString("message", message);
        arguments.putString("positiveText", positiveText);
        arguments.putString("negativeText", null);
        dialog.setArguments(arguments);
        dialog.setTargetFragment(fragment, 2);
        dialog.show(fragmentManager, MessageDialogFragment.class.getName());
    }

    public MessageDialogFragment() {
        setCancelable(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.title = arguments.getString("title");
            this.message = arguments.getString("message");
            this.positiveText = arguments.getString("positiveText");
            this.negativeText = arguments.getString("negativeText");
        }
        // requireActivity throws if the fragment is not attached to an activity.
        ZMAlertDialog.ZMAlertDialogBuilder builder = new ZMAlertDialog.ZMAlertDialogBuilder(requireActivity());
        if (!TextUtils.isEmpty(this.title)) {
            builder.setTitle(this.title);
        }
        if (!TextUtils.isEmpty(this.message)) {
            builder.setMessage(this.message);
        }
        if (!TextUtils.isEmpty(this.positiveText)) {
            builder.setPositiveButton(this.positiveText, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    Fragment targetFragment = MessageDialogFragment.this.getTargetFragment();
                    if (targetFragment != null) {
                        // Result code -1 is the value of Activity.RESULT_OK, and no data is
                        // passed. Nothing happens when there is no target fragment.
                        targetFragment.onActivityResult(MessageDialogFragment.this.getTargetRequestCode(), -1, null);
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(this.negativeText)) {
            builder.setNegativeButton(this.negativeText, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    MessageDialogFragment.this.dismiss();
                }
            });
        }
        return builder.create();
    }
}
