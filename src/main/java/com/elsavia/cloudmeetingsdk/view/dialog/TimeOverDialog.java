/*
 * Shows a prompt that cannot be cancelled, with a single filtered text field and one or two
 * buttons. init inflates the layout, finds the views and sets the input filters. setTips,
 * setButtons and setInputText then fill the dialog in, and onClick hands the typed text or a
 * cancel to an optional listener before dismissing.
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

public class TimeOverDialog extends Dialog implements View.OnClickListener {
    TimeOverListener listener;

    TextView tv_title;
    TextView tv_cancel;
    TextView confirmButton;
    ImageView leftLine;
    private CustomEditText inputEdit;
    TextView tv_tips;

    public TimeOverDialog(@NonNull Context context, int theme) {
        super(context, theme);
        init();
    }

    public void setListener(TimeOverListener listener) {
        this.listener = listener;
    }

    public void setTips(String tipsText) {
        tv_tips.setText(tipsText);
    }

    public void setButtons(String cancelText, String confirmText) {
        // An empty cancel text hides both the cancel button and its divider line, leaving only
        // confirm.
        tv_cancel.setVisibility(StringUtils2.isEmpty(cancelText)?View.GONE:View.VISIBLE);
        leftLine.setVisibility(StringUtils2.isEmpty(cancelText)?View.GONE:View.VISIBLE);
        tv_cancel.setText(cancelText);
        confirmButton.setText(confirmText);
    }

    private void init() {
        setContentView(R.layout.ifly_layout_dialog_basetips_time_over);
        tv_title = findViewById(R.id.tv_title);
        tv_cancel = findViewById(R.id.dialog_tv_left);
        confirmButton = findViewById(R.id.dialog_tv_rigth);
        leftLine = findViewById(R.id.dialog_iv_left_line);
        inputEdit = findViewById(R.id.ed_content);
        tv_tips = findViewById(R.id.tv_tips);
        inputEdit.initView();

        // Filters run in array order: the pattern check, then the emoji check, then a 50-character
        // cap that trims a chunk to the space left.
        inputEdit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                //\u4e00-\u9fa5 汉字
                // A-Za-z0-9 字母和数字
                Pattern p = Pattern.compile("[a-zA-Z0-9\u4E00-\u9FA5_(),，（）—-]+");
                // The whole source must match, so a chunk is all or nothing: "ab_1" passes, while
                // "a b" is dropped because a space is outside the set. A deletion's empty source
                // fails the + but yields "", which still deletes.
                Matcher m = p.matcher(source.toString());
                if (!m.matches()) {
                    return "";
                }
                return null;
            }
        }, new EmojiInputFilter(), new InputFilter.LengthFilter(50)});

        tv_cancel.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // With both set, only the two buttons can close the dialog; the back key and outside
        // touches do nothing.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setInputText(String inputText) {
        inputEdit.setText(inputText);
        // Moves the cursor to the end; setText also runs the filters, so disallowed preset text is
        // dropped.
        inputEdit.setSelection(inputEdit.getText().length());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_tv_left) {
            if (listener != null)
                listener.onCancel();
            dismiss();
        } else if (id == R.id.dialog_tv_rigth) {
            if (listener != null) {
                String text = inputEdit.getText().toString();
                listener.onConfirm(text);
            }
            dismiss();
        }
    }

    public interface TimeOverListener {
        void onConfirm(String text);

        void onCancel();
    }

}
