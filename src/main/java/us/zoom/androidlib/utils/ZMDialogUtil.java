package us.zoom.androidlib.utils;

import android.app.Activity;
import android.app.Dialog;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

/** Ready-made dialogs. */
public final class ZMDialogUtil {

    private ZMDialogUtil() {
    }

    /** Shows a message with an OK button; null while the activity is gone. */
    @Nullable
    public static Dialog showSimpleMessageDialog(@Nullable Activity activity, @Nullable String title, String message) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
