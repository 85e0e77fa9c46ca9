/*
 * Shows a two-button AlertDialog and forwards the choice to a Listener. setListener must be called
 * before show, because both buttons and the cancel path call listener directly. show keeps the
 * dialog so that dismiss can close it. Every callback passes null as the view.
 */
package controller;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/** Asks whether to let another attendee take over the screen share: agree, decline or cancel. */
public class PipController {

    public interface Listener {
        void onConfirm(View view);

        void onDecline(View view);

        void onCancel(View view);
    }

    private final Activity activity;
    private Listener listener;
    private AlertDialog dialog;

    public PipController(Activity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show(Activity host) {
        // A non-null host is preferred over the activity given at construction. Each call builds a
        // new dialog and replaces the stored one, so dismiss closes only the most recent.
        dialog = new AlertDialog.Builder(host != null ? host : activity)
                .setMessage("有参会人申请共享屏幕，是否同意？")
                .setPositiveButton("同意", (d, w) -> listener.onConfirm(null))
                .setNegativeButton("拒绝", (d, w) -> listener.onDecline(null))
                .setOnCancelListener(d -> listener.onCancel(null))
                .show();
    }

    /**
     * Does nothing if show was never called.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
