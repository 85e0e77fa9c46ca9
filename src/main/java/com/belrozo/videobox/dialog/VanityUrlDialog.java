/*
 * When a personal link matches several meetings, lists the candidate URLs from the conference
 * context. Tapping one confirms the join with that URL, while Cancel, back or an outside tap
 * declines through ConfMgr.onUserConfirmToJoin(false, null).
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;

import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * The personal link names several meetings: the user picks the one to join.
 */
public final class VanityUrlDialog extends ZMDialogFragment {

    public static void show(@NonNull FragmentManager fm) {
        new VanityUrlDialog().show(fm, VanityUrlDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        final List<String> urls = confContext == null ? null : confContext.getMultiVanityURLs();
        // A missing context or URL list gives an empty array, so the dialog shows only the title
        // and Cancel.
        final String[] items = urls == null ? new String[0] : urls.toArray(new String[0]);
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.zm_title_select_vanity_url)
                .setItems(items, (dialog, which) -> ConfMgr.getInstance().onUserConfirmToJoin(true, items[which]))
                .setNegativeButton(R.string.zm_btn_cancel, (dialog, which) -> ConfMgr.getInstance().onUserConfirmToJoin(false, null))
                .create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        ConfMgr.getInstance().onUserConfirmToJoin(false, null);
    }
}
