/*
 * Builds the dialog in code from a Builder whose fields keep their defaults (取消/确定 labels,
 * dark-grey and blue colors, all flags true) until changed. The constructor lays out a title, a
 * text and a two-button row, then applies the builder: an empty title or text is hidden, the
 * negative button follows negativeVisible and the positive one follows the owner flag. Each button
 * first dismisses the dialog and only then calls its listener, if any. Builder setters return the
 * builder so calls chain, ending in build().
 */
package com.elsavia.meetingsdk.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * The meeting screens' question dialog: a title, a text and one or two buttons. A button click
 * closes the dialog, then runs the button's listener. Made through Builder.
 */
public class MeetingDialog extends AppCompatDialog {
    private final TextView titleView;
    private final TextView contentView;
    private final TextView negativeView;
    private final TextView positiveView;

    private MeetingDialog(Builder b) {
        super(b.context);
        Context context = b.context;
        // pad is 20 density-independent units in pixels, for example 60 on a density of 3.0; the
        // buttons get half of it above and below.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        titleView = text(context, 17, "#333333");
        titleView.setPadding(pad, pad, pad, pad / 2);
        contentView = text(context, 15, "#666666");
        contentView.setPadding(pad, 0, pad, pad);
        LinearLayout buttons = new LinearLayout(context);
        // The colors are parsed here, so a bad color string from the Builder throws
        // IllegalArgumentException when build() runs.
        negativeView = text(context, 16, b.negativeColor);
        positiveView = text(context, 16, b.positiveColor);
        for (TextView button : new TextView[]{negativeView, positiveView}) {
            button.setPadding(0, pad / 2, 0, pad / 2);
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(titleView);
        root.addView(contentView);
        root.addView(buttons);
        // Must precede setContentView, as Android requires for window features.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
        titleView.setText(b.title);
        titleView.setVisibility(TextUtils.isEmpty(b.title) ? View.GONE : View.VISIBLE);
        setContent(b.content);
        negativeView.setText(b.negativeText);
        negativeView.setVisibility(b.negativeVisible ? View.VISIBLE : View.GONE);
        positiveView.setText(b.positiveText);
        // The positive button is shown through setOwner, so owner false leaves only the negative
        // button, or no button at all when negativeVisible is also false.
        setOwner(b.owner);
        negativeView.setOnClickListener(v -> {
            // The dialog is already dismissed when a listener runs, so the listener does not have
            // to close it.
            dismiss();
            if (b.negativeListener != null) {
                b.negativeListener.onClick(v);
            }
        });
        positiveView.setOnClickListener(v -> {
            dismiss();
            if (b.positiveListener != null) {
                b.positiveListener.onClick(v);
            }
        });
        // cancelable controls dismissal by the back button; canceledOnTouchOutside controls
        // dismissal by taps outside the window.
        setCancelable(b.cancelable);
        setCanceledOnTouchOutside(b.canceledOnTouchOutside);
    }

    /** Only the owner of what the dialog is about (the whiteboard's sharer) gets the positive action. */
    public void setOwner(boolean owner) {
        positiveView.setVisibility(owner ? View.VISIBLE : View.GONE);
    }

    private static TextView text(Context context, int sp, String color) {
        TextView view = new TextView(context);
        view.setTextSize(sp);
        view.setTextColor(Color.parseColor(color));
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * Can be called after build to change the text; null or empty hides the text view.
     */
    public void setContent(String content) {
        contentView.setText(content);
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns the label as currently set, whether or not the button is visible.
     */
    public String getPositiveText() {
        return positiveView.getText().toString();
    }

    public static class Builder {
        private final Context context;
        private String title, content, negativeText = "取消", positiveText = "确定";
        private String negativeColor = "#333333", positiveColor = "#007AFF";
        /**
         * All four flags default to true, so an unconfigured dialog shows both buttons and closes
         * on back or on outside taps.
         */
        private boolean negativeVisible = true, cancelable = true, canceledOnTouchOutside = true, owner = true;
        private View.OnClickListener negativeListener, positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) { this.title = title; return this; }
        public Builder setContent(String content) { this.content = content; return this; }
        public Builder setNegativeText(String text) { this.negativeText = text; return this; }
        public Builder setPositiveText(String text) { this.positiveText = text; return this; }
        public Builder setNegativeColor(String color) { this.negativeColor = color; return this; }
        public Builder setPositiveColor(String color) { this.positiveColor = color; return this; }
        public Builder setNegativeVisible(boolean visible) { this.negativeVisible = visible; return this; }
        public Builder setCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }
        public Builder setCanceledOnTouchOutside(boolean cancel) { this.canceledOnTouchOutside = cancel; return this; }
        public Builder setOwner(boolean owner) { this.owner = owner; return this; }
        public Builder setNegativeListener(View.OnClickListener l) { this.negativeListener = l; return this; }
        public Builder setPositiveListener(View.OnClickListener l) { this.positiveListener = l; return this; }

        public MeetingDialog build() {
            return new MeetingDialog(this);
        }
    }
}
