/*
 * Builds, shows and returns a one-button alert, either from title and message resources or from a
 * message string with no title. The caller can keep the returned dialog to dismiss it later.
 */
package com.belrozo.videobox.util;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.widget.ZMAlertDialog;

/**
 * Shows the plain one-button alerts of the meeting screens.
 */
public final class AlertDialogUtil {

    private AlertDialogUtil() {
    }

    @NonNull
    public static ZMAlertDialog showAlertDialog(@NonNull ZMActivity activity, int titleRes, int messageRes, int buttonRes) {
        // The null button listener is cast to pick the OnClickListener overload, so the button has
        // no action of its own.
        ZMAlertDialog dialog = new ZMAlertDialog.ZMAlertDialogBuilder(activity)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(buttonRes, (DialogInterface.OnClickListener) null)
                .create();
        dialog.show();
        return dialog;
    }

    @NonNull
    public static ZMAlertDialog showMessageDialog(@NonNull ZMActivity activity, @NonNull String message, int buttonRes) {
        ZMAlertDialog dialog = new ZMAlertDialog.ZMAlertDialogBuilder(activity)
                .setMessage(message)
                .setPositiveButton(buttonRes, (DialogInterface.OnClickListener) null)
                .create();
        dialog.show();
        return dialog;
    }
}
