/*
 * Builds a dialog from a layout resource through the nested Builder, which copies texts, views,
 * listeners, a width and a theme into the dialog's fields. onCreate inflates the layout, applies
 * the cancel setting, and fills the title, subtitle, content and button texts from those fields.
 * show then sizes the window. A tap on either button dismisses the dialog and then hands the click
 * to the matching listener.
 */
package com.elsavia.cloudmeetingsdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.helper.DisplayUtils;

public class CommonDialog2 extends Dialog implements View.OnClickListener {

    /**
     * Window width in pixels. Zero or less means show computes the 304 dp default and caches it
     * here.
     */
    private int width;
    private TextView leftButton;
    private TextView rightButton;
    private String title;
    private TextView titleView;
    /**
     * Controls both back-press cancelling and outside-touch cancelling in onCreate.
     */
    private boolean cancelable;
    private int layoutId;
    private String subtitle;
    private TextView subtitleView;
    private String content;
    private TextView contentView;
    private String leftText;
    private String rightText;
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;
    private View middleView;
    private View topView;
    private View extraView;
    private View bottomView;

    private CommonDialog2(Builder builder) {
        super(builder.context, builder.themeResId);
        layoutId = builder.layoutId;
        cancelable = builder.cancelable;
        title = builder.title;
        topView = builder.topView;
        subtitle = builder.subtitle;
        content = builder.content;
        middleView = builder.middleView;
        leftText = builder.leftText;
        bottomView = builder.bottomView;
        rightText = builder.rightText;
        extraView = builder.extraView;
        leftListener = builder.leftListener;
        rightListener = builder.rightListener;
        width = builder.width;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views can only be looked up after this call, so initView must follow it.
        setContentView(layoutId);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        initView();
    }

    private void initView() {
        titleView = findViewById(R.id.dc_tv_title);
        subtitleView = findViewById(R.id.dc_tv_subtitle);
        contentView = findViewById(R.id.dc_tv_content);
        // Lets long content scroll inside its own TextView.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        leftButton = findViewById(R.id.dc_tv_leftbutton);
        leftButton.setOnClickListener(this);
        rightButton = findViewById(R.id.dc_tv_rightbutton);
        rightButton.setOnClickListener(this);

        // Null or empty texts are skipped, so the layout's own text for that view stays.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(subtitle)) {
            subtitleView.setText(subtitle);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }
    }

    @Override
    public void show() {
        super.show();
        // This runs after super.show(), so the window already exists. The computed width is
        // cached, so later shows reuse it instead of converting again.
        if (width <= 0) {
            width = DisplayUtils.dpToPx(getContext(), 304.0F);
        }
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = width;
        this.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss first and then call their listener, if one was set, passing the
        // clicked view.
        int i = v.getId();
        if (i == R.id.dc_tv_leftbutton) {
            dismiss();
            if (leftListener != null) {
                leftListener.onClick(v);
            }
        } else if (i == R.id.dc_tv_rightbutton) {
            dismiss();
            if (rightListener != null) {
                rightListener.onClick(v);
            }
        }
    }

    /**
     * Only the content and the two listeners have setters here. The other fields keep their
     * defaults, so cancelable stays false and width stays 0 until show computes it.
     */
    public static class Builder {
        private Context context;
        private int layoutId;
        private boolean cancelable;
        private String title;
        private View topView;
        private String subtitle;
        private String content;
        private View middleView;
        private String leftText;
        private View bottomView;
        private String rightText;
        private View.OnClickListener leftListener;
        private View.OnClickListener rightListener;
        private View extraView;
        private int width;
        private int themeResId;


        /**
         * Sets the default theme and layout. That layout must contain the content and button views
         * that initView looks up.
         */
        public Builder(Context context) {
            this.context = context;
            this.themeResId = R.style.granted_dialog;
            this.layoutId = R.layout.dialog_watermark;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setLeftListener(View.OnClickListener leftListener) {
            this.leftListener = leftListener;
            return this;
        }

        public Builder setRightListener(View.OnClickListener rightListener) {
            this.rightListener = rightListener;
            return this;
        }

        /**
         * Each call makes a new dialog from the builder's current values.
         */
        public CommonDialog2 build() {
            return new CommonDialog2(this);
        }
    }
}
