/*
 * Shows a two-button dialog configured through Builder. build copies the builder's fields into the
 * dialog, and the views are looked up and filled only in onCreate, which the framework runs on the
 * first show. show then sets the window width. Each button dismisses the dialog before calling its
 * optional OnClickListener. The cancelable flag governs both the back key and touches outside the
 * dialog.
 */
package com.elsavia.cloudmeetingsdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.helper.DisplayUtils;

public class CommonDialog extends Dialog implements View.OnClickListener{
    private boolean cancelable;
    private String title;
    private View titleContainer;
    private String content;
    private View contentContainer;
    private String leftText;
    private View buttonContainer;
    private String rightText;
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;
    private View divider;
    private int width;
    /**
     * This layout is inflated in onCreate and must contain the dc_tv_* ids that initView looks up.
     */
    private int layoutResId;

    private TextView titleText;
    private TextView contentText;
    private TextView leftButton;
    private TextView rightButton;

    /**
     * Copies values only; no view exists yet, so nothing here touches the layout.
     */
    private CommonDialog(Builder builder){
        super(builder.context,builder.themeResId);
        this.layoutResId=builder.layoutResId;
        this.cancelable=builder.cancelable;
        this.title=builder.title;
        this.titleContainer=builder.titleContainer;
        this.content=builder.content;
        this.contentContainer=builder.contentContainer;
        this.leftText=builder.leftText;
        this.buttonContainer=builder.buttonContainer;
        this.rightText=builder.rightText;
        this.divider=builder.divider;

        this.leftListener=builder.leftListener;
        this.rightListener=builder.rightListener;
        this.width=builder.width;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is set here rather than in the constructor, so all texts must be on the
        // builder before build; the dialog has no setters of its own.
        setContentView(layoutResId);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        initView();
    }

    private void initView(){
        titleText=findViewById(R.id.dc_tv_title);
        contentText=findViewById(R.id.dc_tv_content);
        leftButton=findViewById(R.id.dc_tv_leftbutton);
        leftButton.setOnClickListener(this);
        rightButton=findViewById(R.id.dc_tv_rightbutton);
        rightButton.setOnClickListener(this);

        // Null or empty strings keep whatever text the layout defines.
        if(!TextUtils.isEmpty(title)){
            titleText.setText(title);
        }
        if(!TextUtils.isEmpty(content)){
            contentText.setText(content);
        }
        if(!TextUtils.isEmpty(leftText)){
            leftButton.setText(leftText);
        }
        if(!TextUtils.isEmpty(rightText)){
            rightButton.setText(rightText);
        }
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first call, so the window and content exist before the
        // width is applied below.
        super.show();
        // A width of zero or less falls back to 304 dp converted to pixels by DisplayUtils. The
        // result is stored, so later shows reuse it.
        if(width<=0){
            width=DisplayUtils.dpToPx(getContext(),304.0F);
        }
        WindowManager.LayoutParams layoutParams=getWindow().getAttributes();
        layoutParams.width=width;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onClick(View view) {
        // Whichever button is pressed, the dialog is dismissed before its listener runs.
        if(view.getId()==R.id.dc_tv_leftbutton){
            dismiss();
            if(leftListener!=null){
                leftListener.onClick(view);
            }
        }else if(view.getId()==R.id.dc_tv_rightbutton){
            dismiss();
            if(rightListener!=null){
                rightListener.onClick(view);
            }
        }
    }

    /**
     * The builder defaults to the granted_dialog theme and the dialog_common layout. cancelable
     * starts false and width starts at 0, which show replaces with the default width.
     */
    public static class Builder {
        private boolean cancelable;
        private String title;
        private View titleContainer;
        private String content;
        private View contentContainer;
        private String leftText;
        private View buttonContainer;
        private String rightText;
        private View.OnClickListener leftListener;
        private View.OnClickListener rightListener;
        private View divider;
        private int layoutResId;
        private Context context;
        private int themeResId;

        private int width;
        public Builder(Context context){
            this.context=context;
            themeResId=R.style.granted_dialog;
            layoutResId=R.layout.dialog_common;
        }
        public Builder setTitle(String title){
            this.title=title;
            return this;
        }
        public Builder setContent(String content){
            this.content=content;
            return this;
        }
        public Builder setRightText(String rightText){
            this.rightText=rightText;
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
        public CommonDialog build(){
            return  new CommonDialog(this);
        }

    }
}
