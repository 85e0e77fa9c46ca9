/*
 * Shows a dialog for renaming one meeting participant. The participant is found either by a
 * numeric user id (type 1) or by a Q&A attendee JID (type 2). The static show methods store the
 * identifier and type in the fragment arguments. onCreateDialog builds the alert with an edit
 * field, and onResume takes over the OK button and fills the field with the current name.
 * applyNewName reads the same arguments to send the new name to ConfMgr; both the OK button and
 * the keyboard Go action reach it only when the field is not empty.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.KeyboardUtil;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * 重置某个人的名字
 */
public class ChangeScreenNameFragment extends ZMDialogFragment
        implements TextWatcher, TextView.OnEditorActionListener {

    /**
     * Created in onCreateDialog and then read by onResume, applyNewName and onEditorAction, so
     * those must run after the dialog has been built.
     */
    private EditText screenNameEdit = null;

    /**
     * Fetched from the dialog in onResume, and also used as the view whose window the keyboard is
     * hidden from in applyNewName.
     */
    private Button okButton = null;

    public ChangeScreenNameFragment() {
        setCancelable(true);
    }

    /**
     * Does nothing when fm is null. Type 1 tells onResume and applyNewName to read the "userId"
     * entry and look the person up as a conference user.
     */
    public static void showForUserId(@Nullable FragmentManager fm, long userId) {
        if (fm == null) {
            return;
        }

        ChangeScreenNameFragment dialog = new ChangeScreenNameFragment();
        Bundle args = new Bundle();
        args.putLong("userId", userId);
        args.putInt("type", 1);
        dialog.setArguments(args);
        dialog.show(fm, ChangeScreenNameFragment.class.getName());
    }

    /**
     * Type 2 tells onResume and applyNewName to read the "userJid" entry and treat the person as a
     * Q&A attendee.
     */
    public static void showForUserJid(@Nullable FragmentManager fm, String userJid) {
        if (fm == null) {
            return;
        }

        ChangeScreenNameFragment dialog = new ChangeScreenNameFragment();
        Bundle args = new Bundle();
        args.putString("userJid", userJid);
        args.putInt("type", 2);
        dialog.setArguments(args);
        dialog.show(fm, ChangeScreenNameFragment.class.getName());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.zm_change_screen_name, null, false);

        screenNameEdit = view.findViewById(R.id.edtScreenName);
        screenNameEdit.addTextChangedListener(this);
        screenNameEdit.setOnEditorActionListener(this);

        // Both builder listeners are empty. The OK behaviour comes from the View click listener
        // set on the button in onResume, which replaces the one installed here and returns without
        // acting when the field is empty.
        return new ZMAlertDialog.ZMAlertDialogBuilder(getActivity())
                .setView(view)
                .setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the listener is attached again each time. The cast relies on
        // onCreateDialog having built a ZMAlertDialog.
        okButton = ((ZMAlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        if (okButton != null) {
            okButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (StringUtil.isEmptyOrNull(screenNameEdit.getText().toString())) {
                        return;
                    }

                    applyNewName();
                }
            });
        }

        // The field is refilled from the conference on each resume, so coming back to the dialog
        // replaces typed text with the current name.
        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        int type = args.getInt("type");
        if (type == 1) {
            long userId = args.getLong("userId", 0);
            CmmUser user = ConfMgr.getInstance().getUserById(userId);
            if (user != null) {
                screenNameEdit.setText(user.getScreenName());
            }
        } else if (type == 2) {
            // A missing JID defaults to the empty string, which skips the Q&A lookup entirely.
            String userJid = args.getString("userJid", "");
            ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
            if (!StringUtil.isEmptyOrNull(userJid) && qaComponent != null) {
                ZoomQABuddy buddy = qaComponent.getBuddyByID(userJid);
                if (buddy != null) {
                    screenNameEdit.setText(buddy.getName());
                }
            }

        }

    }

    /**
     * Closes the keyboard on every way out of the dialog, including Cancel and Back. This assumes
     * the host activity is a ZMActivity.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        KeyboardUtil.closeSoftKeyboardInActivity((ZMActivity)getActivity());
    }

    /**
     * Reads and trims the name before dismissing, then sends it by type. With no arguments, the
     * dialog still closes but no rename is sent.
     */
    private void applyNewName() {
        KeyboardUtil.hideSoftKeyboard(getActivity(), okButton);

        String name = screenNameEdit.getText().toString().trim();

        dismissAllowingStateLoss();

        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        int type = args.getInt("type");
        if (type == 1) {
            // A missing id becomes 0, which is passed on to changeUserNameByID as it is.
            long userId = args.getLong("userId", 0);

            ConfMgr.getInstance().changeUserNameByID(name, userId);
        } else if (type == 2) {
            String userJid = args.getString("userJid", "");
            ConfMgr.getInstance().changeAttendeeNamebyJID(name, userJid);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false for other actions leaves them to the editor's default handling. Go is
        // reported as handled even when the field is empty and nothing is applied.
        if (actionId != EditorInfo.IME_ACTION_GO) {
            return false;
        }
        if (!StringUtil.isEmptyOrNull(screenNameEdit.getText().toString())) {
            applyNewName();
        }
        return true;
    }

}
