/*
 * When the password button of FingerprintAuthDialog is tapped, dismisses that dialog first. Then,
 * if onAttach has set the dialog's fingerprintUtil, it calls that util's onEnterPassword.
 */
package com.belrozo.videobox.dialog;

import android.view.View;

final class PasswordButtonClickListener implements View.OnClickListener {
    final FingerprintAuthDialog fingerprintDialog;

    PasswordButtonClickListener(FingerprintAuthDialog fingerprintAuthDialog) {
        this.fingerprintDialog = fingerprintAuthDialog;
    }

    @Override
    public final void onClick(View view) {
        this.fingerprintDialog.dismiss();
        if (this.fingerprintDialog.fingerprintUtil != null) {
            this.fingerprintDialog.fingerprintUtil.onEnterPassword();
        }
    }
}
