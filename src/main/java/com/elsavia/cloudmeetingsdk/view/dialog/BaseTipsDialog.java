/*
 * Shows a modal prompt with a title and one or two text buttons, and reports which button was
 * tapped through OnTipsDialogListener. The constructor inflates the layout and wires both buttons
 * to onClick. setTitle and setButtons then fill in the text, and either tap notifies the listener
 * and dismisses the dialog.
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

public class BaseTipsDialog extends Dialog implements View.OnClickListener {

    TextView tv_title;
    TextView rightButton;
    TextView tv_cancel;
    OnTipsDialogListener listener;
    ImageView leftLine;

    public BaseTipsDialog(@NonNull Context context, int theme) {
        super(context, theme);
        init();
    }

    public void setListener(OnTipsDialogListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }


    /**
     * A null or empty left label hides both the left button and its divider line; the right label
     * is applied as given in every case.
     */
    public void setButtons(String left, String right) {
        tv_cancel.setVisibility(StringUtils2.isEmpty(left) ? View.GONE : View.VISIBLE);
        leftLine.setVisibility(StringUtils2.isEmpty(left) ? View.GONE : View.VISIBLE);
        tv_cancel.setText(left);
        rightButton.setText(right);
    }

    private void init() {
        setContentView(R.layout.ifly_layout_dialog_basetips);
        tv_title = findViewById(R.id.tv_title);
        tv_cancel = findViewById(R.id.dialog_tv_left);
        rightButton = findViewById(R.id.dialog_tv_rigth);
        leftLine = findViewById(R.id.dialog_iv_left_line);
        tv_cancel.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // Neither the back key nor an outside tap closes the dialog, so within this class only the
        // two buttons dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so it sees the dialog still showing. With no listener
        // the tap still closes the dialog.
        if (v.getId() == R.id.dialog_tv_left) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();

        } else if (v.getId() == R.id.dialog_tv_rigth) {
            if (listener != null) {
                listener.onRightClick();
            }
            dismiss();
        }
    }

    public interface OnTipsDialogListener {

        void onRightClick();

        void onCancel();
    }
}
