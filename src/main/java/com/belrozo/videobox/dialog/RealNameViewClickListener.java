package com.belrozo.videobox.dialog;

import android.view.View;

import com.belrozo.videobox.util.ClickActionHelper;

import us.zoom.videomeetings.R;

/**
 * With a screen reader the message's links can't be tapped one by one: tapping the message opens
 * the bind-phone page for signed-in users and offers both choices to others.
 */
final class RealNameViewClickListener implements View.OnClickListener {
    final RealNameAuthDialog dialog;
    final boolean isWebSignedOn;
    final String bindPhoneUrl;
    final String signUpUrl;

    RealNameViewClickListener(RealNameAuthDialog dialog, boolean isWebSignedOn, String bindPhoneUrl, String signUpUrl) {
        this.dialog = dialog;
        this.isWebSignedOn = isWebSignedOn;
        this.bindPhoneUrl = bindPhoneUrl;
        this.signUpUrl = signUpUrl;
    }

    @Override
    public void onClick(View v) {
        if (isWebSignedOn) {
            ClickActionHelper.showWebPage(dialog, bindPhoneUrl, dialog.getString(R.string.zm_context_menu_match_phone_130965));
        } else {
            dialog.showLinkOptionsDialog(bindPhoneUrl, signUpUrl);
        }
    }
}
