/*
 * Asks for a screen-share pairing code in an alert dialog and, on OK, hands it to
 * PresentToRoomTask. Two forms are accepted: digits with optional spaces, with at least 9 digits
 * and at most 13 characters, or six characters that start with a non-digit. A text watcher swaps
 * the input filters according to the first character and enables OK only when the text matches one
 * of the forms. The callback is kept in a retained holder fragment that onCreate looks up by tag,
 * and shareIdInput and shareId are package-visible so the task can read and update them.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.method.NumberKeyListener;
import android.text.method.ReplacementTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ptapp.ShareScreenDialogHelper;
import com.belrozo.videobox.ptapp.delegate.PTAppDelegation;
import com.belrozo.videobox.view.EditTextWatcher;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.app.ZMFragment;
import us.zoom.androidlib.utils.KeyboardUtil;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class ShareScreenPairingDialog extends ZMDialogFragment {
    public interface PairingCallback {
    }

    /**
     * Set in onCreateDialog; onResume, onPause and dismiss use it later, so they depend on the
     * dialog having been built.
     */
    EditText shareIdInput = null;
    /**
     * Last submitted or paused text, written by PresentToRoomTask and by onPause.
     */
    @NonNull
    String shareId = "";
    // Letters and digits, up to 6 characters
    @NonNull
    private InputFilter[] alphaNumFilters = new InputFilter[]{new NumberKeyListener() {
        @Override
        @NonNull
        protected final char[] getAcceptedChars() {
            // The accepted set works as an input filter: typed or pasted characters outside it are
            // dropped.
            return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
        }

        @Override
        public final int getInputType() {
            return 4242;
        }
    }, new InputFilter.LengthFilter(6)};
    // Digits and spaces, up to 13 characters
    @NonNull
    private InputFilter[] numericFilters = new InputFilter[]{new NumberKeyListener() {
        @Override
        @NonNull
        protected final char[] getAcceptedChars() {
            return "0123456789 ".toCharArray();
        }

        @Override
        public final int getInputType() {
            return 2;
        }
    }, new InputFilter.LengthFilter(13)};
    /**
     * Assigned only from the holder fragment's listener in onCreate.
     */
    private PairingCallback callback;

    /**
     * Retained fragment that keeps the callback across configuration changes.
     */
    public static class CallbackHolderFragment extends ZMFragment {
        private PairingCallback listener;

        public CallbackHolderFragment() {
            setRetainInstance(true);
        }


        public final void setListener(PairingCallback listener) {
            this.listener = listener;
        }

        public final PairingCallback getListener() {
            return this.listener;
        }
    }

    /**
     * Holder fragment registered with its class name as tag; null until onCreate finds it or adds
     * it.
     */
    @Nullable
    private CallbackHolderFragment callbackFragment;

    /**
     * The back key cancels the dialog; outside taps are turned off separately in onCreateDialog.
     */
    public ShareScreenPairingDialog() {
        setCancelable(true);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host context must be a ZMActivity, because it is cast here and below to reach its
        // fragment manager.
        if (this.callbackFragment == null) {
            ZMActivity activity = (ZMActivity) getContext();
            FragmentManager fm = activity.getSupportFragmentManager();
            Fragment f = fm.findFragmentByTag(CallbackHolderFragment.class.getName());
            this.callbackFragment = (CallbackHolderFragment) f;
        }
        CallbackHolderFragment f = this.callbackFragment;
        // With no holder yet, a new one is seeded with the current callback and added without UI.
        // Otherwise the holder's listener, when it is set, replaces the field, so a recreated
        // dialog keeps the earlier callback.
        if (f == null) {
            this.callbackFragment = new CallbackHolderFragment();
            this.callbackFragment.setListener(callback);
            FragmentManager fm = ((ZMActivity) getContext()).getSupportFragmentManager();
            fm.beginTransaction().add(this.callbackFragment, CallbackHolderFragment.class.getName()).commit();
        } else {
            PairingCallback listener = f.getListener();
            if (listener != null) {
                this.callback = listener;
            }
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        // Without an activity there is nothing to inflate into, so a placeholder dialog is
        // returned.
        if (activity == null) {
            return createEmptyDialog();
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.zm_share_screen, null, false);
        shareIdInput = view.findViewById(R.id.edtShareId);
        final ZMAlertDialog alertDialog = new ZMAlertDialog.ZMAlertDialogBuilder(activity).setTitle(
                R.string.zm_btn_mm_share_screen_52777).setView(
                view).setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dismiss();
                ShareScreenDialogHelper dialogHelper = ShareScreenDialogHelper.getInstance();
                // Cancel follows the helper's flags: it stops presenting to a room only when a new
                // code was being entered, and it finishes the host only when the helper asks for
                // that.
                if (dialogHelper.isInputNewParingCode()) {
                    PTAppDelegation.getInstance().stopPresentToRoom(false);
                }
                if (dialogHelper.isFinishActivity()) {
                    ZMActivity zmActivity = (ZMActivity) getActivity();
                    if (zmActivity != null) {
                        zmActivity.finish();
                    }
                }
            }
        }).setPositiveButton(R.string.zm_mm_msg_timed_chat_ok_33479, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                ZMActivity zmActivity = (ZMActivity) getActivity();
                if (zmActivity != null) {
                    // runOnUiThread runs at once when called on the UI thread, as this click
                    // handler is. The task therefore reads the input before the dismiss below
                    // hides the keyboard and finishes the fragment.
                    ShareScreenDialogHelper.getInstance().showWaitingDialog();
                    zmActivity.runOnUiThread(new PresentToRoomTask(ShareScreenPairingDialog.this));
                }
                dismiss();
            }
        }).create();
        // Only the display is upper-cased; the stored text keeps its lower-case letters, which is
        // why PresentToRoomTask upper-cases the code before sending it.
        shareIdInput.setTransformationMethod(new ReplacementTransformationMethod() {
            @NonNull
            private char[] lowerCase = new char[]{'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};
            @NonNull
            private char[] upperCase = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

            @Override
            @NonNull
            protected final char[] getOriginal() {
                return this.lowerCase;
            }

            @Override
            @NonNull
            protected final char[] getReplacement() {
                return this.upperCase;
            }
        });
        shareIdInput.addTextChangedListener(new EditTextWatcher(shareIdInput) {
            @Override
            public final void beforeTextChanged(@NonNull CharSequence s, int start, int count, int before) {
                super.beforeTextChanged(s, start, count, before);
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
            }

            @Override
            public final void afterTextChanged(@NonNull Editable s) {
                // The button is null until the dialog has been shown, and in that case nothing is
                // updated.
                Button btnOK = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (btnOK == null) {
                    return;
                }
                // An empty field gets the alphanumeric filters and returns early, leaving the
                // button as it was.
                if (s.length() == 0) {
                    shareIdInput.setFilters(alphaNumFilters);
                    return;
                } else if (ShareScreenPairingDialog.startsWithDigit(s)) {
                    shareIdInput.setFilters(numericFilters);
                    super.afterTextChanged(s);
                } else {
                    shareIdInput.setFilters(alphaNumFilters);
                }
                // For example, "123 456 789" has 9 digits once the spaces are removed and enables
                // OK. "ab12cd" has six characters with a letter first and also enables it, while
                // "12345" disables it.
                if (isAlphanumericCode(s.toString()) || isNumericPairingCode(s.toString())) {
                    btnOK.setClickable(true);
                    btnOK.setTextColor(getResources().getColor(R.color.zm_v2_txt_action));
                } else {
                    btnOK.setClickable(false);
                    btnOK.setTextColor(-7829368);
                }
            }
        });
        if (alertDialog != null) {
            alertDialog.setCanceledOnTouchOutside(false);
        }
        return alertDialog != null ? alertDialog : createEmptyDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog instanceof ZMAlertDialog) {
            ZMAlertDialog alertDialog = (ZMAlertDialog) dialog;
            Button btnOk = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            Button btnCancel = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (btnOk != null) {
                // OK starts disabled on every resume until the watcher sees a valid code.
                btnOk.setClickable(false);
                btnOk.setTextColor(-7829368);
            }
            if (btnCancel != null) {
                btnCancel.setTextColor(getResources().getColor(R.color.zm_v2_txt_action));
            }
            shareIdInput.setFocusable(true);
            shareIdInput.setFocusableInTouchMode(true);
            shareIdInput.requestFocus();
            // The keyboard call is posted, so it runs after onResume returns and after focus has
            // been requested.
            shareIdInput.post(new Runnable() {
                @Override
                public final void run() {
                    KeyboardUtil.showSoftKeyboard(ShareScreenPairingDialog.this.getContext(), ShareScreenPairingDialog.this.shareIdInput, 1);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the typed text in shareId when the dialog goes to the background.
        shareId = shareIdInput.getText().toString();
    }

    /**
     * Checks only the first character; null gives false.
     */
    public static boolean startsWithDigit(@Nullable CharSequence s) {
        if (s == null) {
            return false;
        }
        if (Character.isDigit(s.charAt(0))) {
            return true;
        }
        return false;
    }

    /**
     * Only plain spaces are removed before counting, so "12 34 56 789" becomes "123456789" and
     * passes with 9 digits.
     */
    public static boolean isNumericPairingCode(@Nullable String s) {
        return startsWithDigit(s) && s.replaceAll(" ", "").length() >= 9;
    }

    /**
     * Needs a non-digit first character and at least six characters. Because the alphanumeric
     * filter caps such input at 6, a code that passes is exactly six characters long.
     */
    public static boolean isAlphanumericCode(@Nullable CharSequence s) {
        return (s == null ? false : !Character.isDigit(s.charAt(0))) && s.length() >= 6;
    }

    /**
     * Strips all whitespace and parses what is left: "123 456 7890" gives 1234567890, and empty or
     * unparsable text gives 0. The 13-character limit keeps the number within a long.
     */
    public final long getNumericShareId() {
        String shareIdstr = shareIdInput.getText().toString().replaceAll("\\s", "");
        if (shareIdstr.length() <= 0) {
            return 0;
        }
        try {
            return Long.parseLong(shareIdstr);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void dismiss() {
        // Hides the keyboard and finishes the hosting fragment before the standard dismissal.
        KeyboardUtil.hideSoftKeyboard(getActivity(), shareIdInput);
        finishFragment(false);
        super.dismiss();
    }
}
