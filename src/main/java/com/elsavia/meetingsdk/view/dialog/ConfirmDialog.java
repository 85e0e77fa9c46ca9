/*
 * Builds a white vertical layout in code, from top to bottom: title, text, a check box and a
 * single-line input that both start hidden, and a row of two equal-width buttons. setContent fills
 * the texts and shows the check box only when its text is non-empty. Button clicks go to the
 * listener if one is set, and the dialog then stays open unless the listener dismisses it; with no
 * listener, either button just dismisses.
 */
package com.elsavia.meetingsdk.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * A confirmation: title, text, an optional check box (its text is the fifth part of setContent)
 * and cancel / confirm buttons. The listener decides whether the dialog closes.
 */
public class ConfirmDialog extends AppCompatDialog {

    /**
     * Called on the matching button click instead of dismissing; an implementation must call
     * dismiss() itself to close the dialog.
     */
    public interface ConfirmDialogListener {
        void onCancel(View view);

        void onConfirm(View view);
    }

    protected final TextView titleView;
    protected final TextView contentView;
    protected final CheckBox checkBox;
    protected final EditText input;
    protected final TextView cancelView;
    protected final TextView confirmView;
    protected ConfirmDialogListener listener;

    public ConfirmDialog(Context context) {
        super(context);
        // Padding scales with screen density: 20 on a density of 3.0 gives 60 pixels, and the
        // bottom uses half of that, 30.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad / 2);
        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        contentView = new TextView(context);
        contentView.setTextColor(Color.parseColor("#666666"));
        contentView.setPadding(0, pad / 2, 0, pad / 2);
        checkBox = new CheckBox(context);
        checkBox.setVisibility(View.GONE);
        input = new EditText(context);
        input.setSingleLine(true);
        input.setVisibility(View.GONE);
        LinearLayout buttons = new LinearLayout(context);
        cancelView = button(context, "取消", "#333333");
        confirmView = button(context, "确定", "#007AFF");
        // A width of 0 with weight 1 splits the row evenly between the two buttons.
        buttons.addView(cancelView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(titleView);
        root.addView(contentView);
        root.addView(checkBox);
        root.addView(input);
        root.addView(buttons);
        // The feature request has to come before setContentView, which Android requires for window
        // features.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
        cancelView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel(v);
            } else {
                dismiss();
            }
        });
        confirmView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm(v);
            } else {
                dismiss();
            }
        });
    }

    private static TextView button(Context context, String text, String color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(Color.parseColor(color));
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 30, 0, 30);
        return view;
    }

    /**
     * A null or empty checkText hides the check box, so the same dialog can drop a check box it
     * showed before.
     */
    public void setContent(String title, String content, String cancelText, String confirmText, String checkText) {
        titleView.setText(title);
        contentView.setText(content);
        cancelView.setText(cancelText);
        confirmView.setText(confirmText);
        checkBox.setText(checkText);
        checkBox.setVisibility(TextUtils.isEmpty(checkText) ? View.GONE : View.VISIBLE);
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse.
     */
    public void setConfirmColor(String color) {
        confirmView.setTextColor(Color.parseColor(color));
    }

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the box's state even when it is hidden, so it stays whatever was last ticked.
     */
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void showDialog() {
        show();
    }

    /**
     * Both overloads just call show(); the context argument is not used.
     */
    public void showDialog(Context context) {
        show();
    }
}
