package com.belrozo.videobox.dialog;

import android.view.View;

/**
 * Cancel closes the fingerprint dialog; the attempt is cancelled when it pauses.
 */
final class CancelButtonClickListener implements View.OnClickListener {
    final FingerprintAuthDialog fingerprintDialog;

    CancelButtonClickListener(FingerprintAuthDialog dialog) {
        this.fingerprintDialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        fingerprintDialog.dismiss();
    }
}
