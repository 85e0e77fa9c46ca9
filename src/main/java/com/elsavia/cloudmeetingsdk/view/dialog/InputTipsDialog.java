/*
 * Asks for a short name in a non-cancelable dialog. The constructor inflates the layout and puts
 * three filters on the text field. Callers then set tips, button texts, the starting text and a
 * listener. Either button calls the listener first, with confirm passing the field's text, and
 * then dismisses the dialog.
 */
package com.elsavia.cloudmeetingsdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.helper.StringUtils2;
import com.elsavia.cloudmeetingsdk.view.customEditText.CustomEditText;
import com.elsavia.cloudmeetingsdk.view.customEditText.EmojiInputFilter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputTipsDialog extends Dialog implements View.OnClickListener {

    TextView titleView;
    TextView cancelButton;
    TextView confirmButton;
    ImageView dividerView;
    private CustomEditText inputEdit;
    TextView tipsView;
    InputListener listener;

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    public void setTips(String tips) {
        tipsView.setText(tips);
    }

    public void setButtons(String left, String right) {
        // An empty left label hides both the cancel button and its divider, leaving only confirm.
        cancelButton.setVisibility(StringUtils2.isEmpty(left) ? View.GONE : View.VISIBLE);
        dividerView.setVisibility(StringUtils2.isEmpty(left) ? View.GONE : View.VISIBLE);
        cancelButton.setText(left);
        confirmButton.setText(right);
    }

    public InputTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }


    private void init() {
        setContentView(R.layout.ifly_layout_dialog_basetips_time_over);
        titleView = findViewById(R.id.tv_title);
        cancelButton = findViewById(R.id.dialog_tv_left);
        confirmButton = findViewById(R.id.dialog_tv_rigth);
        dividerView = findViewById(R.id.dialog_iv_left_line);
        inputEdit = findViewById(R.id.ed_content);
        tipsView = findViewById(R.id.tv_tips);
        inputEdit.initView();
        // Rejects the whole inserted chunk unless every character is a letter, digit, CJK
        // ideograph, underscore, dash, or one of the listed brackets and commas. Pasting "ab!"
        // inserts nothing, not "ab".
        InputFilter inputFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String src = source.toString();
                Pattern pattern = Pattern.compile("[a-zA-Z0-9\u4E00-\u9FA5_(),，（）—-]+");
                Matcher matcher = pattern.matcher(src);
                // matches() needs the whole chunk to fit. Returning null keeps the chunk as typed,
                // while returning an empty string drops it. Deletions have an empty source and get
                // an empty string, which still deletes.
                if (matcher.matches()) {
                    return null;
                } else {
                    return "";
                }
            }
        };
        // Filters run in array order, and the length filter caps the text at 50 characters.
        inputEdit.setFilters(new InputFilter[]{inputFilter, new EmojiInputFilter(), new InputFilter.LengthFilter(50)});
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * 设置编辑内容，并将光标置为末端
     */
    public void setInputText(String content) {
        inputEdit.setText(content);
        // content must not be null. The cursor goes to the end of what the input filters kept.
        inputEdit.setSelection(inputEdit.getText().length());
    }

    @Override
    public void onClick(View v) {
        // Left calls onCancel and right calls onConfirm with the current text. With no listener,
        // the tap only dismisses.
        int i = v.getId();
        if (i == R.id.dialog_tv_left) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        }else if (i == R.id.dialog_tv_rigth) {
            if (listener != null) {
                String inputName = inputEdit.getText().toString();
                listener.onConfirm(inputName);
            }
            dismiss();
        }
    }

    public interface InputListener {
        void onConfirm(String name);

        void onCancel();
    }
}
