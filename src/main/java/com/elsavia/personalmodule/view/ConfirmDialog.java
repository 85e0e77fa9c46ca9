/*
 * Shows a themed dialog that fills in the phone number from a string resource and wires the
 * confirm and cancel views to one click handler. Every click dismisses first, then reports confirm
 * or cancel to the listener if one is set.
 */
package com.elsavia.personalmodule.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elsavia.personalmodule.R;

/**
 * Asks before dialling the customer service number.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private ConfirmDialogListener listener;

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_call);
        ((TextView) findViewById(R.id.tv_phone)).setText(getContext().getString(R.string.tellPhone));
        findViewById(R.id.tv_commit).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void setListener(ConfirmDialogListener listener) {
        // Read at click time, so it may be set before or after the dialog is shown.
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        // Only tv_commit counts as confirming; the cancel view reports onCancel.
        if (v.getId() == R.id.tv_commit) {
            listener.onCommit();
        } else {
            listener.onCancel();
        }
    }

    public interface ConfirmDialogListener {
        void onCommit();

        void onCancel();
    }
}
