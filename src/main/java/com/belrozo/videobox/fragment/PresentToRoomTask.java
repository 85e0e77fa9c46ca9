/*
 * Submits the pairing code typed into the share dialog. It copies the text into the dialog's
 * shareId, then asks PTApp to present to a room, either with a numeric code parsed to a long or
 * with an upper-cased six-character code.
 */
package com.belrozo.videobox.fragment;

import com.belrozo.videobox.ptapp.PTApp;

import us.zoom.androidlib.utils.StringUtil;

final class PresentToRoomTask implements Runnable {
    final ShareScreenPairingDialog shareDialog;

    PresentToRoomTask(ShareScreenPairingDialog shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public final void run() {
        String shareIdstr = shareDialog.shareIdInput.getText().toString();
        // Empty text, or text that matches neither format, sends nothing.
        if (!StringUtil.isEmptyOrNull(shareIdstr)) {
            shareDialog.shareId = shareIdstr;
            if (ShareScreenPairingDialog.isNumericPairingCode(shareIdstr)) {
                PTApp.getInstance().presentToRoom(6, "", shareDialog.getNumericShareId(), false);
            } else if (ShareScreenPairingDialog.isAlphanumericCode(shareIdstr)) {
                String upStr = shareIdstr.toUpperCase();
                PTApp.getInstance().presentToRoom(5, upStr, 0, false);
            }
        }
    }
}
