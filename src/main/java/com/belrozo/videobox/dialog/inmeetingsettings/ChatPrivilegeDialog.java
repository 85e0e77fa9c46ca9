/*
 * Host dialog that sets whom attendees may chat with. onCreateDialog reads the current privilege
 * from the conference status and checks the matching row. A tap closes the dialog and sends the
 * chosen code to the status object. When the privilege changes elsewhere, the one-argument show()
 * replaces a visible dialog with a new one built on the fresh value, keeping the chat-feature
 * argument.
 */
package com.belrozo.videobox.dialog.inmeetingsettings;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Lets the host choose whom participants may chat with. Privilege codes: 1 everyone publicly and
 * privately, 5 everyone publicly, 3 host only, 4 no one. In a webinar (chat feature 1) the same
 * codes apply to attendees.
 */
public final class ChatPrivilegeDialog extends ZMDialogFragment {
    private static final String ARG_CHAT_FEATURE = "chatFeature";
    /**
     * Order matches the item strings built below, so a row index maps straight to its code: row 2
     * sends 3, host only.
     */
    private static final int[] PRIVILEGES = {1, 5, 3, 4};

    public static void show(@NonNull FragmentManager fm, int chatFeature, int privilege) {
        ChatPrivilegeDialog dialog = new ChatPrivilegeDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_CHAT_FEATURE, chatFeature);
        dialog.setArguments(args);
        dialog.show(fm, ChatPrivilegeDialog.class.getName());
    }

    /**
     * The privilege changed: a dialog that is open is shown again with the new choice.
     */
    public static void show(@Nullable FragmentManager fm) {
        // A caller with no fragment manager, such as a screen not yet attached, just skips the
        // refresh.
        if (fm == null) {
            return;
        }
        Fragment shown = fm.findFragmentByTag(ChatPrivilegeDialog.class.getName());
        // one whose choice was just made is already closed
        Dialog open = shown instanceof ChatPrivilegeDialog ? ((ChatPrivilegeDialog) shown).getDialog() : null;
        // Only a dialog still on screen is rebuilt. If none is showing, nothing new opens.
        if (open != null && open.isShowing()) {
            // The chat feature is carried into the new dialog, with 0 used when the old one had no
            // arguments.
            int chatFeature = shown.getArguments() == null ? 0 : shown.getArguments().getInt(ARG_CHAT_FEATURE);
            ((ChatPrivilegeDialog) shown).dismiss();
            CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
            if (confStatus != null) {
                // The new dialog reads the privilege from the status again in onCreateDialog, so
                // its check mark shows the changed value.
                show(fm, chatFeature, confStatus.getAttendeeChatPriviledge());
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        // With no status, the default of 1 checks the first row, everyone publicly and privately.
        int current = confStatus == null ? 1 : confStatus.getAttendeeChatPriviledge();
        int checked = -1;
        // If the current code is none of the four, checked stays -1 and no row is checked.
        for (int i = 0; i < PRIVILEGES.length; i++) {
            if (PRIVILEGES[i] == current) {
                checked = i;
            }
        }
        String[] items = {getString(R.string.zm_chat_privilege_everyone_publicly_and_privately),
                getString(R.string.zm_chat_privilege_everyone_publicly),
                getString(R.string.zm_chat_privilege_host_only),
                getString(R.string.zm_chat_privilege_no_one)};
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.zm_title_allow_chat_with)
                .setSingleChoiceItems(items, checked, (dialog, which) -> {
                    // The dialog closes before the change is sent, so a later refresh through
                    // show(fm) finds it no longer showing and does not reopen it.
                    dialog.dismiss();
                    CmmConfStatus status = ConfMgr.getInstance().getConfStatusObj();
                    if (status != null) {
                        // The status is fetched again at tap time, because the one read when
                        // building the dialog may be out of date by then.
                        status.changeAttendeeChatPriviledge(PRIVILEGES[which]);
                    }
                })
                .create();
    }
}
