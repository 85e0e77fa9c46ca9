/*
 * Shows a two-button confirm dialog whose layout is built in the constructor; each button calls
 * the matching method of the optional DeleteAudioListener and then closes the dialog.
 */
package com.elsavia.meetingrecordmodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elsavia.meetingrecordmodule.R;

public class DeleteAudioDialog extends Dialog implements View.OnClickListener {

    private TextView cancelText;
    private TextView commitText;

    /**
     * Optional; when null, both buttons still dismiss the dialog without any callback.
     */
    DeleteAudioListener listener;

    private TextView titleText;
    private TextView action1Text;

    public interface DeleteAudioListener {
        void onCancel();

        void onCommit();
    }

    public void setListener(DeleteAudioListener listener) {
        this.listener = listener;
    }

    public DeleteAudioDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    /**
     * Runs from the constructor, so the setters below can be used right after construction, before
     * show().
     */
    private void init() {
        setContentView(R.layout.dialog_deleteaudio);
        cancelText = findViewById(R.id.tv_deletea_cancel);
        commitText = findViewById(R.id.tv_deletea_commit);

        titleText = findViewById(R.id.tv_recordmenu_title);
        action1Text = findViewById(R.id.tv_recordmenu_action1);

        commitText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void setAction1Text(String text) {
        action1Text.setText(text);
    }

    @Override
    public void onClick(View v) {
        // The listener is called before dismiss(), so it runs while the dialog is still showing.
        if (v.getId() == R.id.tv_deletea_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        } else if (v.getId() == R.id.tv_deletea_commit) {
            if (listener != null) {
                listener.onCommit();
            }
            dismiss();
        }
    }
}
