/*
 * Shows a dialog for renaming a meeting participant. The edit box starts with the given name and
 * filters typed text through a character pattern and ByteLengthInputFilter. The confirm button is
 * enabled only while the trimmed text is non-empty. Confirm passes the stored participant and the
 * trimmed name to EditNameListener, cancel calls onCancel, and both then dismiss the dialog.
 */
package com.elsavia.cloudmeetingsdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.entity.ParticipantBean;
import com.elsavia.cloudmeetingsdk.view.customEditText.ByteLengthInputFilter;
import com.elsavia.cloudmeetingsdk.view.customEditText.CustomEditText;

import java.util.regex.Pattern;

public class EditPersonNameDialog extends Dialog implements View.OnClickListener {

    private TextView leftButton;
    private TextView rightButton;
    private CustomEditText input;
    private EditNameListener listener;
    private ParticipantBean participant;
    private String fileName;

    public void setParticipant(ParticipantBean participant){
        this.participant = participant;
    }

    public EditPersonNameDialog(@NonNull Context context,String fileName, int themeResId) {
        super(context, themeResId);
        this.fileName = fileName;
        init();
    }

    public void setListener(EditNameListener listener) {
        this.listener = listener;
    }

    private void init() {
        setContentView(R.layout.ifly_dialog_edit_meeting_person_name);
        leftButton = findViewById(R.id.dialog_tv_left);
        rightButton = findViewById(R.id.dialog_tv_rigth);
        input = findViewById(R.id.input);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        // The initial name is set before the filters are installed, so it is not checked against
        // them.
        input.setText(fileName);
        /**
         * 设置输入限制
         */
        InputFilter filter = new InputFilter() {
            // 正则表达式
            Pattern pattern = Pattern.compile("[a-zA-Z0-9\u4e00-\u9fa5_(),，:：、（）-]+");

            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                // Each inserted chunk must match as a whole, so one disallowed character in a
                // paste drops the entire paste. A deletion passes an empty source, which fails the
                // + pattern and returns an empty string, the same result the deletion produces
                // anyway. Returning null keeps the input unchanged.
                if (!pattern.matcher(source.toString()).matches()) {
                    return "";
                }
                return null;
            }
        };

        // The pattern filter runs first; ByteLengthInputFilter sees only what it lets through.
        InputFilter[] filters = {filter, new ByteLengthInputFilter()};

        input.setFilters(filters);
        // Places the cursor after the initial name.
        input.setSelection(input.getText().length());
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty. The watcher fires only on edits, so before
                // the first edit the button keeps its state from the layout, whatever the initial
                // name.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    updateConfirmButton(.3f, false);
                } else {
                    updateConfirmButton(1f, true);
                }
            }
        });
    }

    private void updateConfirmButton(float alpha,boolean enable){
        rightButton.setAlpha(alpha);
        rightButton.setEnabled(enable);
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.dialog_tv_left){
            if(listener!=null){
                listener.onCancel();
            }
            dismiss();
        }else if(view.getId()==R.id.dialog_tv_rigth){
            if(listener!=null){
                // participant is whatever setParticipant last stored, or null if it was never
                // called.
                listener.onConfirm(participant,input.getText().toString().trim());
            }
            dismiss();
        }
    }

    public interface EditNameListener{

        void onConfirm(ParticipantBean bean, String name);

        void onCancel();
    }
}
