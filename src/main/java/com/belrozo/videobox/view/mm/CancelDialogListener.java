/*
 * Dialog click listener that stores a MessageItemMenu but takes no action on any click, whichever
 * button was pressed.
 */
package com.belrozo.videobox.view.mm;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final MessageItemMenu menu;
    
    CancelDialogListener(final MessageItemMenu menu) {
        this.menu = menu;
    }
    
    public final void onClick(final DialogInterface dialogInterface, final int n) {
    }
}
