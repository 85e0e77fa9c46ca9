/*
 * Shows an editable name prompt, prefilled with the given text, and returns the trimmed result
 * together with the participant from setParticipant to OnEditConfirmListener. init binds the views
 * and attaches a character filter, a byte-length filter and a watcher that disables the confirm
 * button while the text is blank. showInputDelayed opens the keyboard shortly after the dialog
 * shows, and both buttons hide it through toggleSoftInput before dismissing.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.entity.ParticipantBean;
import com.elsavia.cloudmeetingsdk.utils.AppLogger;
import com.elsavia.cloudmeetingsdk.view.customEditText.ByteLengthInputFilter;
import com.elsavia.cloudmeetingsdk.view.customEditText.CustomEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditNameDialog extends Dialog implements View.OnClickListener {

    private OnEditConfirmListener listener;
    private String fileName;
    /**
     * It is only passed back unchanged in onConfirm, and it stays null if setParticipant is never
     * called.
     */
    private ParticipantBean participant;

    public void setParticipant(ParticipantBean participant) {
        this.participant = participant;
    }

    private TextView tv_cancel;
    private TextView tv_commit;
    private CustomEditText inputView;

    public EditNameDialog(@NonNull Context context, String fileName, int theme) {
        super(context, theme);
        this.fileName = fileName;
        init();
    }

    public void setListener(OnEditConfirmListener listener) {
        this.listener = listener;
    }

    public void showInputDelayed() {
        if (inputView != null) {
            // The keyboard request runs 200 ms later and is skipped if the dialog has been
            // dismissed by then.
            inputView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowing())
                        toggleSoftInput(true);
                }
            }, 200);
        }
    }

    private void init() {
        setContentView(R.layout.ifly_dialog_edit_meeting_person_name);
        tv_cancel = findViewById(R.id.dialog_tv_left);
        tv_commit = findViewById(R.id.dialog_tv_rigth);
        inputView = findViewById(R.id.input);
        tv_commit.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        // The prefilled text is set before the filters and the watcher are attached, so it is
        // neither filtered nor able to change the confirm button's state.
        inputView.setText(fileName);
        //禁止输入特殊字符，只允许汉字、英文、数字、下划线、逗号、冒号、顿号、括号及横线（含中文符号）
        inputView.setFilters(new InputFilter[]{new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                //正则表达式
                Pattern emoji = Pattern.compile("[a-zA-Z0-9\u4E00-\u9FA5_(),，:：、（）-]+");
                // The whole inserted chunk must match, so a paste with one disallowed character is
                // dropped entirely. For deletions the source is empty, so the match fails, but
                // returning an empty string still lets the deletion through.
                Matcher emojiMatcher = emoji.matcher(source.toString());
                //当进行了表情或者特殊符号，及时替换
                if (!emojiMatcher.matches()) {
                    return "";
                }
                // Returning null accepts the input unchanged and leaves it to the next filter in
                // the array.
                return null;
            }
        }, new ByteLengthInputFilter()});
        // This puts the cursor after the prefilled name, so typing appends to it.
        inputView.setSelection(inputView.getText().length());
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, in line with the trim in onConfirm; for
                // example, "  " dims the confirm button to 0.3 alpha and disables it.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    setConfirmEnabled(0.3f, false);
                } else {
                    setConfirmEnabled(1f, true);
                }
            }
        });
    }

    private void setConfirmEnabled(float alpha, boolean enabled) {
        tv_commit.setAlpha(alpha);
        tv_commit.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.dialog_tv_left) {
            if (listener != null) {
                listener.onCancel();
            }
            toggleSoftInput(false);
            dismiss();

        } else if (i == R.id.dialog_tv_rigth) {
            if (listener != null) {
                // The name is trimmed before it is passed, so leading or trailing spaces never
                // reach the listener.
                listener.onConfirm(participant, inputView.getText().toString().trim());
            }
            toggleSoftInput(false);
            dismiss();
        }
    }

    public void toggleSoftInput(boolean isShow) {
        try {
            if (isShow) {
                // Focus is requested first so that the keyboard attaches to the input view.
                inputView.requestFocus();
                InputMethodManager imm = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputView, InputMethodManager.SHOW_FORCED);
            } else {
                if (inputView.getVisibility() == View.VISIBLE) {
                    InputMethodManager manager = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus returns null when nothing has focus; the resulting exception
                    // lands in the catch and is only logged.
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            }

        } catch (Exception e) {
            AppLogger.errorWithException("inputsoft --", "", e);
        }
    }

    public interface OnEditConfirmListener {

        void onConfirm(ParticipantBean participantBean, String name);

        void onCancel();
    }
}
