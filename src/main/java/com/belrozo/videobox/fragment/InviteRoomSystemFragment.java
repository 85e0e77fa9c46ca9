/*
 * Shows a dialog asking for a room system address and, on Call, hands the text with a protocol
 * code to ConfMgr.inviteRoomSystem. show stores the tab in the fragment arguments, and
 * onCreateDialog reads it back to pick both the title suffix and the code.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Calls a room system (an H.323 or SIP meeting-room device) into the meeting by its address.
 * Tab 0 calls over H.323, tab 1 over SIP.
 */
public class InviteRoomSystemFragment extends ZMDialogFragment {

    private static final String ARG_TAB = "tab";

    public static void show(Activity activity, int tab) {
        // A FragmentActivity is needed for its support fragment manager; with any other activity
        // nothing is shown.
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        InviteRoomSystemFragment fragment = new InviteRoomSystemFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TAB, tab);
        fragment.setArguments(args);
        fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), InviteRoomSystemFragment.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Missing arguments fall back to tab 0, the H.323 case.
        final int tab = getArguments() == null ? 0 : getArguments().getInt(ARG_TAB);
        final EditText address = new EditText(requireActivity());
        address.setHint(R.string.zm_hint_room_system_address);
        return new ZMAlertDialog.ZMAlertDialogBuilder(requireActivity())
                .setTitle(getString(R.string.zm_title_invite_room_system) + " (" + getString(tab == 0 ? R.string.zm_tab_h323 : R.string.zm_tab_sip) + ")")
                .setView(address)
                .setPositiveButton(R.string.zm_btn_call, (dialog, which) -> {
                    // Tab 0 passes 1 and any other tab passes 2; when the call returns false the
                    // address hint is shown again as a toast.
                    if (!ConfMgr.getInstance().inviteRoomSystem(address.getText().toString(), tab == 0 ? 1 : 2)) {
                        Toast.makeText(requireActivity(), R.string.zm_hint_room_system_address, Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create();
    }
}
