/*
 * Shows a cancelable dialog that runs a fingerprint scan through the shared FingerprintUtil
 * instance and reshapes its own layout as results come back. onAttach binds the util to the host
 * activity, and onCreateDialog inflates the layout and keeps the views that the callbacks change.
 * onResume starts authentication and onPause cancels it, so a scan runs only while the dialog is
 * resumed. Success dismisses the dialog and hands the result to the util. A mismatch switches to
 * an error layout that can show the password button, and a help message switches back to the
 * full-width layout. An error while resumed dismisses the dialog and, if a mismatch came first,
 * shows its text in a message dialog.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.belrozo.videobox.util.AlertDialogUtil;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.FingerprintUtil;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * FingerprintManager, which the success callback receives, exists only from API 23.
 */
@RequiresApi(api = 23)
public final class FingerprintAuthDialog extends ZMDialogFragment {
    private static final String TAG = "FingerprintAuthenticationDialog";
    private LinearLayout buttonLayout;
    /**
     * This is the same LayoutParams object that buttonLayout holds. The callbacks change it in
     * place and pass it back through setLayoutParams so that the row is laid out again.
     */
    private LinearLayout.LayoutParams buttonLayoutParams;
    private View cancelButton;
    /**
     * Package-private so that PasswordButtonClickListener can reach it. It stays null until
     * onAttach sets it.
     */
    FingerprintUtil fingerprintUtil;
    private TextView messageText;
    private TextView passwordButton;
    /**
     * Read only after a mismatch, to decide whether the password button appears next to cancel.
     */
    private boolean showPasswordButton = true;
    private TextView titleText;

    /**
     * A null activity shows nothing. The isLogin flag goes into the fragment arguments, and the
     * fragment tag is the same text as TAG.
     */
    public static void showFingerprintDialog(@Nullable ZMActivity activity, boolean isLogin) {
        if (activity != null) {
            FingerprintAuthDialog fingerprintAuthDialog = new FingerprintAuthDialog();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isLogin", isLogin);
            fingerprintAuthDialog.setArguments(bundle);
            fingerprintAuthDialog.show(activity.getSupportFragmentManager(), "FingerprintAuthenticationDialog");
        }
    }

    public FingerprintAuthDialog() {
        setCancelable(true);
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.fingerprintUtil = FingerprintUtil.getInstance();
        // The cast requires the host context to be a ZMActivity; any other host throws
        // ClassCastException here.
        this.fingerprintUtil.attachActivity((ZMActivity) context);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the util is released once the fragment has torn itself
        // down.
        this.fingerprintUtil.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops the pending scan while the dialog is paused. onResume starts a new one with a new
        // listener.
        this.fingerprintUtil.cancelAuthenticate();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // If the util reports that it cannot authenticate, the dialog closes without starting a
        // scan.
        if (!this.fingerprintUtil.canAuthenticate()) {
            dismiss();
            return;
        }
        this.fingerprintUtil.authenticate(new FingerprintUtil.IFingerprintResultListener() {
            // Set by onAuthenticateFailed. Each onResume creates a new listener, so the flag
            // starts false again after a pause and resume.
            boolean failedOnce;

            @Override
            public final void onAuthenticateStart() {
                ZMLog.warn(FingerprintAuthDialog.TAG, "callFingerPrintVerify, onAuthenticateStart");
            }

            @Override
            public final void onAuthenticateSucceeded(FingerprintManager.AuthenticationResult authenticationResult) {
                ZMLog.warn(FingerprintAuthDialog.TAG, "callFingerPrintVerify, onAuthenticateSucceeded");
                // Uses the state-loss variant because this callback can come after the host has
                // saved its state. The util is null-checked before it is given the result.
                FingerprintAuthDialog.this.dismissAllowingStateLoss();
                if (FingerprintAuthDialog.this.fingerprintUtil != null) {
                    FingerprintAuthDialog.this.fingerprintUtil.handleAuthenticateSucceeded(authenticationResult);
                }
            }

            @Override
            public final void onAuthenticateError(int i, @NonNull CharSequence charSequence) {
                StringBuilder sb = new StringBuilder("callFingerPrintVerify, onAuthenticateError =");
                sb.append(charSequence);
                ZMLog.warn(FingerprintAuthDialog.TAG, sb.toString());
                // An error that arrives once the dialog is no longer resumed leaves the dialog as
                // it is.
                if (FingerprintAuthDialog.this.isResumed()) {
                    FingerprintAuthDialog.this.dismissAllowingStateLoss();
                    // An error before any mismatch in this scan only closes the dialog. After at
                    // least one mismatch, the error text is also shown in an OK dialog on the host
                    // activity.
                    if (this.failedOnce) {
                        AlertDialogUtil.showMessageDialog((ZMActivity) FingerprintAuthDialog.this.getActivity(), charSequence.toString(), R.string.zm_btn_ok);
                    }
                }
            }

            @Override
            public final void onAuthenticateHelp(int i, CharSequence charSequence) {
                // Restores the first layout: the title is visible, the password button is hidden,
                // and the button row and cancel button both span the full width.
                FingerprintAuthDialog.this.titleText.setVisibility(View.VISIBLE);
                FingerprintAuthDialog.this.passwordButton.setVisibility(View.GONE);
                FingerprintAuthDialog.this.buttonLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                FingerprintAuthDialog.this.buttonLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                FingerprintAuthDialog.this.buttonLayout.setLayoutParams(FingerprintAuthDialog.this.buttonLayoutParams);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) FingerprintAuthDialog.this.cancelButton.getLayoutParams();
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                FingerprintAuthDialog.this.cancelButton.setLayoutParams(layoutParams);
                FingerprintAuthDialog.this.messageText.setText(charSequence);
                FingerprintAuthDialog.this.messageText.setTextColor(FingerprintAuthDialog.this.getResources().getColor(R.color.zm_v2_txt_primary));
                Context context = FingerprintAuthDialog.this.getContext();
                if (context != null) {
                    // Clearing the running shake first makes each new message restart the
                    // animation from the start. A null context means the fragment is detached, and
                    // then no animation runs.
                    FingerprintAuthDialog.this.messageText.clearAnimation();
                    Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.zm_shake);
                    FingerprintAuthDialog.this.messageText.startAnimation(loadAnimation);
                }
                StringBuilder sb = new StringBuilder("callFingerPrintVerify, onAuthenticateHelp=");
                sb.append(charSequence);
                ZMLog.warn(FingerprintAuthDialog.TAG, sb.toString());
            }

            @Override
            public final void onAuthenticateFailed() {
                ZMLog.warn(FingerprintAuthDialog.TAG, "callFingerPrintVerify, onAuthenticateFailed");
                // Records the mismatch so that a later error also shows its message.
                this.failedOnce = true;
                FingerprintAuthDialog.this.titleText.setVisibility(View.GONE);
                FingerprintAuthDialog.this.passwordButton.setVisibility(FingerprintAuthDialog.this.showPasswordButton ? View.VISIBLE : View.GONE);
                // The mismatch layout narrows the button row to its content and aligns it right,
                // with cancel at wrap_content width.
                FingerprintAuthDialog.this.buttonLayoutParams.gravity = Gravity.RIGHT;
                FingerprintAuthDialog.this.buttonLayoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                FingerprintAuthDialog.this.buttonLayout.setLayoutParams(FingerprintAuthDialog.this.buttonLayoutParams);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) FingerprintAuthDialog.this.cancelButton.getLayoutParams();
                layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                FingerprintAuthDialog.this.cancelButton.setLayoutParams(layoutParams);
                // Replaces any help text with the mismatch message and recolors it. The shake that
                // follows runs only while a context is available.
                FingerprintAuthDialog.this.messageText.setText(R.string.zm_alert_fingerprint_mismatch_22438);
                FingerprintAuthDialog.this.messageText.setTextColor(-65536);
                Context context = FingerprintAuthDialog.this.getContext();
                if (context != null) {
                    FingerprintAuthDialog.this.messageText.clearAnimation();
                    Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.zm_shake);
                    FingerprintAuthDialog.this.messageText.startAnimation(loadAnimation);
                }
            }

            @Override
            public final void onNoHardwareDetected() {
                ZMLog.warn(FingerprintAuthDialog.TAG, "callFingerPrintVerify, onNoHardwareDetected");
            }

            @Override
            public final void onInSecurity() {
                ZMLog.warn(FingerprintAuthDialog.TAG, "callFingerPrintVerify, onInSecurity");
            }

            @Override
            public final boolean isHostAdded() {
                // Gives the util the fragment's isAdded state.
                return FingerprintAuthDialog.this.isAdded();
            }

            @Override
            public final void onNoEnroll() {
                ZMLog.warn(FingerprintAuthDialog.TAG, "callFingerPrintVerify, onNoEnroll");
            }

            @Override
            public final void onSupport() {
                ZMLog.warn(FingerprintAuthDialog.TAG, "callFingerPrintVerify, onSupport");
            }
        });
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    @NonNull
    public final Dialog onCreateDialog(Bundle bundle) {
        ZMAlertDialog.ZMAlertDialogBuilder builder = new ZMAlertDialog.ZMAlertDialogBuilder(getActivity()).setTheme(R.style.ZMDialog_Material_RoundRect);
        builder.setCancelable(true);
        // The views are inflated with the same dialog style that the builder uses, and with no
        // parent.
        View inflate = View.inflate(new ContextThemeWrapper(getActivity(), R.style.ZMDialog_Material_RoundRect), R.layout.zm_fingerprint_authentication_dialog, null);
        this.buttonLayout = inflate.findViewById(R.id.ll_button);
        // The cast requires ll_button to sit inside a LinearLayout in
        // zm_fingerprint_authentication_dialog. The callbacks depend on these references, so they
        // must be set before onResume starts a scan.
        this.buttonLayoutParams = (LinearLayout.LayoutParams) this.buttonLayout.getLayoutParams();
        this.messageText = inflate.findViewById(R.id.txtDesc);
        this.titleText = inflate.findViewById(R.id.txtTitle);
        this.passwordButton = inflate.findViewById(R.id.btn_enter_passwd);
        this.cancelButton = inflate.findViewById(R.id.btn_cancel);
        this.passwordButton.setOnClickListener(new PasswordButtonClickListener(this));
        this.cancelButton.setOnClickListener(new CancelButtonClickListener(this));
        builder.setView(inflate);
        Dialog dialog = builder.create();
        // Touching outside cancels the dialog, which pauses the fragment and so cancels the scan.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
