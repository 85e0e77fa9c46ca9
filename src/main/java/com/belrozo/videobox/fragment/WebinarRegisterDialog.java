/*
 * Collects a screen name and email for webinar registration in a cancelable dialog and reports the
 * result to the hosting ConfActivity. The static show method packs the initial values into
 * fragment arguments, and onCreateDialog inflates the layout, wires the text and editor listeners,
 * and seeds the fields. onResume takes over the OK button's click handling so that invalid input
 * leaves the dialog open, and every text edit re-syncs that button's enabled state with
 * isInputValid. Both OK and the keyboard's Go key lead to submit, while cancelling reports null
 * values flagged as cancelled.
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

import com.belrozo.videobox.ConfActivity;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.KeyboardUtil;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class WebinarRegisterDialog extends ZMDialogFragment implements TextWatcher, TextView.OnEditorActionListener {
    private TextView instructionsView;
    @Nullable
    private EditText screenNameField = null;
    @Nullable
    private EditText emailField = null;
    @Nullable
    private Button okButton = null;

    public WebinarRegisterDialog() {
        setCancelable(true);
    }

    /**
     * instruction is passed to TextView.setText(int), so it is a string resource id; 0 leaves the
     * layout's default instruction text.
     */
    public static void show(@Nullable FragmentManager fm, String screenName, String email, int instruction) {
        WebinarRegisterDialog pwdDialog = new WebinarRegisterDialog();
        Bundle args = new Bundle();
        args.putString("screenName", screenName);
        args.putString("email", email);
        args.putInt("instruction", instruction);
        pwdDialog.setArguments(args);
        pwdDialog.show(fm, WebinarRegisterDialog.class.getName());
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.zm_webinar_register, null, false);
        instructionsView = v.findViewById(R.id.txtInstructions);
        screenNameField = v.findViewById(R.id.edtScreenName);
        emailField = v.findViewById(R.id.edtEmail);
        // IME_ACTION_GO makes the email keyboard's action key reach onEditorAction with that
        // action id.
        emailField.setImeOptions(EditorInfo.IME_ACTION_GO);
        emailField.setOnEditorActionListener(this);
        screenNameField.addTextChangedListener(this);
        emailField.addTextChangedListener(this);
        String screenName = null;
        String email = null;
        int instruction = 0;

        Bundle args = getArguments();
        if (args != null) {
            screenName = args.getString("screenName");
            email = args.getString("email");
            instruction = args.getInt("instruction");
        }
        // Fields are seeded only on first creation, so after recreation the text the EditTexts
        // restored is not overwritten by the original arguments.
        if (savedInstanceState == null) {
            if (screenName != null) {
                screenNameField.setText(screenName);
            }
            if (email != null) {
                emailField.setText(email);
            }
            if (instruction != 0) {
                instructionsView.setText(instruction);
            }
        }

        return new ZMAlertDialog.ZMAlertDialogBuilder(getActivity())
                .setView(v)
                .setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {

                    // Real click handling is installed in onResume so the dialog stays open on invalid input.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The positive button exists only after the dialog is shown, so it is fetched here; its
        // View listener replaces the dialog's default click, which would dismiss the dialog even
        // on invalid input.
        okButton = ((ZMAlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        if (okButton != null) {
            okButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (!isInputValid()) {
                        return;
                    }
                    submit();
                }
            });
        }
        // The setText calls in onCreateDialog fired afterTextChanged while okButton was still
        // null, so the initial enabled state is set here instead.
        updateOkButton();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        KeyboardUtil.hideSoftKeyboard(getActivity(), okButton);
        // The cast requires the host activity to be a ConfActivity.
        ConfActivity activity = (ConfActivity) getActivity();
        if (activity != null) {
            activity.onWebinarRegisterResult(null, null, true);
        }
    }

    private void submit() {
        // The keyboard is hidden before validation, so it closes even when submit returns early.
        KeyboardUtil.hideSoftKeyboard(getActivity(), okButton);
        String email = emailField.getText().toString().trim();
        String screenName = screenNameField.getText().toString().trim();

        // Trimming means a name of only spaces, such as "   ", counts as empty, so focus moves to
        // that field and the dialog stays open.
        if (screenName.length() == 0) {
            screenNameField.requestFocus();
            return;
        }

        if (email.length() == 0) {
            emailField.requestFocus();
            return;
        }

        // dismissAllowingStateLoss dismisses even if the activity's state has already been saved,
        // and the result is delivered only after dismissal.
        dismissAllowingStateLoss();
        ConfActivity activity = (ConfActivity) getActivity();
        if (activity != null) {
            activity.onWebinarRegisterResult(screenName, email, false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Every edit in either field re-evaluates validity, keeping the OK button's enabled state
     * current.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateOkButton();
    }

    private void updateOkButton() {
        if (okButton != null) {
            okButton.setEnabled(isInputValid());
        }
    }

    /**
     * A trimmed, non-empty screen name is required; because of the && chain the email is checked
     * with StringUtil.isValidEmail only when the name passes.
     */
    private boolean isInputValid() {
        boolean isValid = true;
        String email = emailField.getText().toString().trim();
        isValid = isValid && !StringUtil.isEmptyOrNull(screenNameField.getText().toString().trim());
        isValid = isValid && StringUtil.isValidEmail(email);
        return isValid;
    }

    /**
     * The Go action is always consumed by returning true, even when invalid input blocks submit,
     * so the keyboard's default handling does not run; other actions return false and keep their
     * default behaviour.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The Go key on the email field submits only when isInputValid accepts the input.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            if (isInputValid()) {
                submit();
            }
            return true;
        }
        return false;
    }

}
