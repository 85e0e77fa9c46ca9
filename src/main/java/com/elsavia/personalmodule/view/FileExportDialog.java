/*
 * Shows a dialog with an e-mail field. Cancel only dismisses; confirm dismisses and then passes
 * the field text, trimmed, to the listener, which receives it as path.
 */
package com.elsavia.personalmodule.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import com.elsavia.personalmodule.R;

/**
 * Asks where the personal data goes: the e-mail address typed in is handed to the listener.
 */
public class FileExportDialog extends Dialog {
    /**
     * Read when confirm is tapped, so it can be set before or after show().
     */
    private OnFileSelectedListener listener;

    public FileExportDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_export_info);
        EditText emailText = findViewById(R.id.et_email);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_commit).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                // Only surrounding spaces are removed: an empty field yields an empty string, and
                // nothing happens when no listener is set.
                listener.onFileSelected(emailText.getText().toString().trim());
            }
        });
    }

    public void setOnFileSelectedListener(OnFileSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnFileSelectedListener {
        void onFileSelected(String path);
    }
}
