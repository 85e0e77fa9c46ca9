/*
 * Handles the sign-up choice in the link-options dialog of RealNameAuthDialog. It opens the stored
 * sign-up URL with ClickActionHelper.showWebPage, titled with the sign-up button string.
 */
package com.belrozo.videobox.dialog;

import android.content.DialogInterface;

import com.belrozo.videobox.util.ClickActionHelper;

import us.zoom.videomeetings.R;

final class SignUpClickListener implements DialogInterface.OnClickListener {
    final RealNameAuthDialog dialog;
    final String url;

    SignUpClickListener(RealNameAuthDialog dialog, String url) {
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        RealNameAuthDialog dialog = this.dialog;
        ClickActionHelper.showWebPage(dialog, this.url, dialog.getString(R.string.zm_btn_signup));
    }
}
