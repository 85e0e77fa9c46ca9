/*
 * Shows a non-cancellable prompt with a title and one or two buttons. setButtons decides whether
 * the left button and its divider appear. Each button notifies the TipsListener, left with
 * onCancel and right with onConfirm, and then dismisses the dialog.
 */
package com.elsavia.cloudmeetingsdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.helper.StringUtils2;

public class TipsDialog extends Dialog implements View.OnClickListener {

    TextView titleView;

    TextView leftButton;
    TextView rightButton;
    ImageView leftLine;
    TipsListener listener;

    public TipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public void setListener(TipsListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setButtons(String leftText, String rightText) {
        // Empty left text hides the left button and its divider; the right button's visibility is
        // left untouched.
        leftButton.setVisibility(StringUtils2.isEmpty(leftText) ? View.GONE : View.VISIBLE);
        leftLine.setVisibility(StringUtils2.isEmpty(leftText) ? View.GONE : View.VISIBLE);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
    }

    private void init() {
        setContentView(R.layout.ifly_layout_dialog_basetips);
        titleView = findViewById(R.id.tv_title);
        leftButton = findViewById(R.id.dialog_tv_left);
        rightButton = findViewById(R.id.dialog_tv_rigth);
        leftLine = findViewById(R.id.dialog_iv_left_line);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // Back and outside touches do nothing, so a user can close the dialog only through a
        // button, which notifies the listener.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A null listener skips the callback, but the dialog is still dismissed; clicks from other
        // views are ignored.
        if (id == R.id.dialog_tv_left) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        } else if (id == R.id.dialog_tv_rigth) {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        }
    }

    public interface TipsListener {
        void onCancel();

        void onConfirm();
    }
}
