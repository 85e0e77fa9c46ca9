/*
 * Shows a modal prompt with a title, tip text, a check box and one or two buttons. Whichever
 * button is tapped, it hands the check box state to OnCheckDialogListener. After construction the
 * setters fill in the texts and the initial check state. A tap reads mCheckBox.isChecked() at that
 * moment, passes it to the listener, then dismisses the dialog.
 */
package com.elsavia.cloudmeetingsdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.helper.StringUtils2;

public class CheckTipsDialog extends Dialog implements View.OnClickListener {

    TextView tv_title;
    TextView tv_tips;
    TextView rightButton;
    private CheckBox mCheckBox;
    TextView tv_cancel;
    ImageView leftLine;
    OnCheckDialogListener listener;
    private Context mContext;

    public CheckTipsDialog(@NonNull Context context, int theme) {
        super(context, theme);
        mContext = context;
        init();
    }

    public void setListener(OnCheckDialogListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setTips(String tips) {
        this.tv_tips.setText(tips);
    }

    /**
     * A null or empty left label hides the left button together with its divider; the right label
     * is always applied.
     */
    public void setButtons(String left, String right) {
        tv_cancel.setVisibility(StringUtils2.isEmpty(left) ? View.GONE : View.VISIBLE);
        leftLine.setVisibility(StringUtils2.isEmpty(left) ? View.GONE : View.VISIBLE);
        tv_cancel.setText(left);
        rightButton.setText(right);
    }

    public void setCheckBoxText(String left) {
        mCheckBox.setText(left);
    }

    public void setChecked(boolean checked) {
        this.mCheckBox.setChecked(checked);
    }

    private void init() {
        setContentView(R.layout.ifly_layout_dialog_base_check);
        tv_title = findViewById(R.id.tv_title);
        tv_tips = findViewById(R.id.tv_tips);
        tv_cancel = findViewById(R.id.dialog_tv_left);
        rightButton = findViewById(R.id.dialog_tv_rigth);
        leftLine = findViewById(R.id.dialog_iv_left_line);
        rightButton.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        // Neither back nor an outside tap closes the dialog, so within this class only the two
        // buttons dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        mCheckBox = findViewById(R.id.check);
    }

    @Override
    public void onClick(View v) {
        // The check state is read at tap time, so both setChecked calls and user toggles made
        // while showing are reflected. With no listener the dialog is still dismissed.
        if (v.getId() == R.id.dialog_tv_left) {
            if (listener != null) {
                listener.onLeftClick(mCheckBox.isChecked());
            }
            dismiss();

        } else if (v.getId() == R.id.dialog_tv_rigth) {
            if (listener != null) {
                listener.onRightClick(mCheckBox.isChecked());
            }
            dismiss();
        }
    }

    public interface OnCheckDialogListener {

        void onRightClick(boolean checkBox);

        void onLeftClick(boolean checkBox);
    }
}
