/*
 * Handles the bind-phone choice in the link-options dialog of RealNameAuthDialog. It opens the
 * stored URL with ClickActionHelper.showWebPage, titled with the match-phone menu string.
 */
package com.belrozo.videobox.dialog;

import android.content.DialogInterface;

import com.belrozo.videobox.util.ClickActionHelper;

import us.zoom.videomeetings.R;

final class MatchPhoneClickListener implements DialogInterface.OnClickListener {
    final RealNameAuthDialog dialog;
    final String url;

    MatchPhoneClickListener(RealNameAuthDialog dialog, String url) {
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        RealNameAuthDialog dialog = this.dialog;
        ClickActionHelper.showWebPage(dialog, this.url, dialog.getString(R.string.zm_context_menu_match_phone_130965));
    }
}
