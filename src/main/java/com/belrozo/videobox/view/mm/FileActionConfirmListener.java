/*
 * Dialog listener that, on any button press, asks the MessageItemMenu to run its download action
 * for the file item captured at construction.
 */
package com.belrozo.videobox.view.mm;

import android.content.DialogInterface;

final class FileActionConfirmListener implements DialogInterface.OnClickListener {
    final MessageItemMenu menu;
    final MMFileItem fileItem;
    
    FileActionConfirmListener(final MessageItemMenu menu, final MMFileItem fileItem) {
        this.menu = menu;
        this.fileItem = fileItem;
    }
    
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        this.menu.handleDownloadAction(this.fileItem);
    }
}
