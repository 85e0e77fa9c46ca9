/*
 * Shows a dialog with a title, tips text and one or two buttons that starts out cancellable by
 * back key and by an outside touch. Setters fill the title, tips, button texts and right button
 * colour. Button clicks go to TitleListener and then dismiss the dialog.
 */
package com.elsavia.cloudmeetingsdk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.helper.StringUtils2;

public class TitleDialog extends Dialog implements View.OnClickListener {

    TextView titleView;
    TextView tipsView;
    TextView leftButton;
    TextView rightButton;
    ImageView leftLine;
    TitleListener listener;
    private Context mContext;


    public TitleDialog(@NonNull Context context) {
        // Without a theme argument, the dialog uses the base_dialog style.
        super(context, com.elsavia.cloudmeetingsdk.R.style.base_dialog);
        mContext = context;
        init();
    }

    public TitleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    public void setListener(TitleListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTips(String tips) {
        tipsView.setText(tips);
    }

    /**
     * Color.parseColor takes forms such as "#FF3B30" and throws IllegalArgumentException on
     * strings it cannot parse; an empty colour leaves the button's own colour.
     */
    public void setRightTextColor(String color) {
        if (!StringUtils2.isEmpty(color)) {
            rightButton.setTextColor(Color.parseColor(color));
        }
    }

    public void setButtons(String leftText, String rightText) {
        // Empty left text hides the left button and its divider; the right button's visibility is
        // left untouched.
        leftButton.setVisibility(StringUtils2.isEmpty(leftText) ? View.GONE : View.VISIBLE);
        leftLine.setVisibility(StringUtils2.isEmpty(leftText) ? View.GONE : View.VISIBLE);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
    }

    public void setTexts(String leftText, String rightText) {
        // Changes only the texts and leaves visibility as the layout or an earlier setButtons call
        // set it.
        leftButton.setText(leftText);
        rightButton.setText(rightText);
    }

    private void init() {
        setContentView(com.elsavia.cloudmeetingsdk.R.layout.ifly_layout_dialog_base_title);
        titleView = findViewById(com.elsavia.cloudmeetingsdk.R.id.tv_title);
        tipsView = findViewById(com.elsavia.cloudmeetingsdk.R.id.tv_tips);
        leftButton = findViewById(com.elsavia.cloudmeetingsdk.R.id.dialog_tv_left);
        rightButton = findViewById(com.elsavia.cloudmeetingsdk.R.id.dialog_tv_rigth);
        leftLine = findViewById(com.elsavia.cloudmeetingsdk.R.id.dialog_iv_left_line);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        // Cancelling by back key or outside touch bypasses onClick, so TitleListener hears
        // nothing; setCancelableAll switches both together.
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
    }

    public void setCancelableAll(boolean cancelable) {
        this.setCanceledOnTouchOutside(cancelable);
        this.setCancelable(cancelable);
    }

    public boolean isActivityFocused() {
        // Casts the constructor's context, so this throws ClassCastException unless that context
        // was an Activity. It reports the Activity window's focus, not the dialog's.
        return ((Activity) mContext).hasWindowFocus();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A null listener skips the callback, but the dialog is still dismissed; clicks from other
        // views are ignored.
        if (id == com.elsavia.cloudmeetingsdk.R.id.dialog_tv_left) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        } else if (id == com.elsavia.cloudmeetingsdk.R.id.dialog_tv_rigth) {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        }
    }

    public interface TitleListener {
        void onCancel();

        void onConfirm();
    }
}
