package com.belrozo.videobox.dialog;

import android.view.View;

import com.belrozo.videobox.util.ClickActionHelper;

import us.zoom.androidlib.util.ZMHtmlUtil;

/**
 * A tapped link of the real-name message opens its page, titled with the link's words.
 */
final class RealNameLinkClickHandler implements ZMHtmlUtil.OnURLSpanClickListener {
    final RealNameAuthDialog dialog;

    RealNameLinkClickHandler(RealNameAuthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view, String url, String text) {
        ClickActionHelper.showWebPage(dialog, url, text);
    }
}
