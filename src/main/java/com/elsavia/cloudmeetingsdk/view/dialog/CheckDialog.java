/*
 * Shows a non-cancellable confirmation dialog with a title, tips text, a check box and one or two
 * buttons, all from a fixed layout inflated in the constructor. Callers fill it through the
 * setters. Either button reports the check box state to the CheckListener and then dismisses the
 * dialog.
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

public class CheckDialog extends Dialog implements View.OnClickListener {

    TextView titleView;
    TextView tipsView;
    TextView leftButton;
    TextView rightButton;
    ImageView leftLine;
    CheckListener listener;

    private CheckBox mCheckBox;

    private android.content.Context mContext;


    /**
     * init runs here, so the views exist and every setter can be called right after construction.
     */
    public CheckDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    public void setListener(CheckListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTips(String tips) {
        tipsView.setText(tips);
    }

    public void setButtons(String leftText, String rightText) {
        // Empty left text hides the left button and its divider, which leaves a single right
        // button; non-empty text shows both again.
        leftButton.setVisibility(StringUtils2.isEmpty(leftText) ? View.GONE : View.VISIBLE);
        leftLine.setVisibility(StringUtils2.isEmpty(leftText) ? View.GONE : View.VISIBLE);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
    }

    public void setCheckText(String checkText) {
        mCheckBox.setText(checkText);
    }

    public void setChecked(boolean isChecked){
        mCheckBox.setChecked(isChecked);
    }

    private void init() {
        setContentView(R.layout.ifly_layout_dialog_base_check);
        titleView = findViewById(R.id.tv_title);
        tipsView = findViewById(R.id.tv_tips);
        leftButton = findViewById(R.id.dialog_tv_left);
        rightButton = findViewById(R.id.dialog_tv_rigth);
        leftLine = findViewById(R.id.dialog_iv_left_line);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        // Neither an outside touch nor the back key closes it, so a user can close it only with a
        // button.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        mCheckBox = findViewById(R.id.check);
    }

    @Override
    public void onClick(View v) {
        // Clicks from other views are ignored. A missing listener skips the callback, but the
        // dialog is still dismissed.
        int id = v.getId();
        if (id == R.id.dialog_tv_left) {
            if (listener != null) {
                // The check box state is read at click time, so it reflects the user's last toggle
                // rather than the value given to setChecked.
                listener.onLeftClick(mCheckBox.isChecked());
            }
            dismiss();
        } else if (id == R.id.dialog_tv_rigth) {
            if (listener != null) {
                listener.onRightClick(mCheckBox.isChecked());
            }
            dismiss();
        }
    }

    public interface CheckListener {
        void onLeftClick(boolean isChecked);

        void onRightClick(boolean isChecked);
    }
}
