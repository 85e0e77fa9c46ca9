/*
 * Warns before joining through a link. show() copies the optional custom title and description
 * into the arguments, and onCreateDialog uses each one that is present, with a built-in string in
 * place of each missing one. Join or Cancel answers the join flow through
 * ConfMgr.onUserConfirmToJoin.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.CustomizeInfo;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Warns that the meeting link is not a trusted one; the user joins anyway or cancels.
 */
public final class UnreliableUrlDialog extends ZMDialogFragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_DESCRIPTION = "description";

    public static void show(@NonNull FragmentManager fm, @Nullable CustomizeInfo info) {
        UnreliableUrlDialog dialog = new UnreliableUrlDialog();
        Bundle args = new Bundle();
        // With no info, the bundle stays empty and both defaults are shown.
        if (info != null) {
            args.putString(ARG_TITLE, info.getTitle());
            args.putString(ARG_DESCRIPTION, info.getDescription());
        }
        // Arguments are set even when empty, because onCreateDialog uses requireArguments, which
        // throws if there are none.
        dialog.setArguments(args);
        dialog.show(fm, UnreliableUrlDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Not cancelable, so the only ways out are the two buttons, and each sends an answer to
        // ConfMgr.
        setCancelable(false);
        Bundle args = requireArguments();
        String title = args.getString(ARG_TITLE);
        String description = args.getString(ARG_DESCRIPTION);
        return new AlertDialog.Builder(requireActivity())
                .setTitle(title != null ? title : getString(R.string.zm_title_unreliable_url))
                .setMessage(description != null ? description : getString(R.string.zm_msg_unreliable_url))
                .setPositiveButton(R.string.zm_btn_join, (dialog, which) -> ConfMgr.getInstance().onUserConfirmToJoin(true, null))
                .setNegativeButton(R.string.zm_btn_cancel, (dialog, which) -> ConfMgr.getInstance().onUserConfirmToJoin(false, null))
                .create();
    }
}
