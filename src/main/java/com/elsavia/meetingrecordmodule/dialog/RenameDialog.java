package com.elsavia.meetingrecordmodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elsavia.basemodule.customedittext.CustomEditText;
import com.elsavia.basemodule.customedittext.EmojiInputFilter;
import com.elsavia.basemodule.log.LogUtil;
import com.elsavia.basemodule.util.StringUtils2;
import com.elsavia.meetingrecordmodule.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RenameDialog extends Dialog implements View.OnClickListener {
    private RenameListener listener;
    private TextView tv_cancel, tv_commit, tv_title;
    private CustomEditText inputEdit;
    private String fileName;
    private int maxLength;
    private String truncatedName;

    /**
     * fileName must be non-null because init reads its length. A maxLength of zero or less falls
     * back to 16.
     */
    public RenameDialog(@NonNull Context context, String fileName, int themeResId, int maxLength) {
        super(context, themeResId);
        this.fileName = fileName;
        this.maxLength = maxLength;
        init();
    }

    public void setListener(RenameListener listener) {
        this.listener = listener;
    }

    /**
     * Call after show(). Once the 200ms delay ends, the keyboard opens only if the dialog is still
     * showing.
     */
    public void showKeyboardDelayed() {
        if (inputEdit != null) {
            inputEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (RenameDialog.this.isShowing()) {
                        toggleKeyboard(true);
                    }
                }
            }, 200);
        }
    }

    private void init() {
        setContentView(R.layout.dialog_edit_layout);
        tv_cancel = findViewById(R.id.dialog_tv_left);
        tv_commit = findViewById(R.id.dialog_tv_rigth);
        tv_title = findViewById(R.id.dialog_tv_title);
        inputEdit = findViewById(R.id.input);

        tv_commit.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        //最大的限制长度
        int maxSize = maxLength > 0 ? maxLength : 16;
        // The length cap counts chars. With maxLength 0, a 20-char name is cut to its first 16.
        // This text is set before the filters are installed, so the initial name skips the
        // character checks.
        if (fileName.length() > maxSize) {
            truncatedName = fileName.substring(0, maxSize);
            inputEdit.setText(truncatedName);
            inputEdit.setSelection(truncatedName.length());
        } else {
            inputEdit.setText(fileName);
            inputEdit.setSelection(fileName.length());
        }
        // 禁止长按菜单
        inputEdit.disableLongPressMenu();
        // Filters run in order: allowed characters, then emoji, then length. Any character outside
        // letters, digits, the CJK range, underscore, brackets, commas and dashes rejects the
        // whole inserted chunk.
        inputEdit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern pattern = Pattern.compile("[a-zA-Z0-9\u4E00-\u9FA5_(),，（）—-]+");

                Matcher matcher = pattern.matcher(source.toString());

                if (matcher.matches()) {
                    return null;
                } else {
                    return "";
                }
            }
        }, new EmojiInputFilter(),new InputFilter.LengthFilter(maxSize)
        });
        // Added after the initial setText, so the confirm state only follows the text from the
        // first edit on.
        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString().trim();
                if (StringUtils2.isEmpty(name)) {
                    setConfirmEnabled(0.3f, false);
                } else {
                    setConfirmEnabled(1.0f, true);
                }
            }
        });
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    /**
     * One text sets only the confirm label. Two set confirm and then cancel. Any other count is
     * ignored.
     */
    public void setButtonTexts(String... texts) {
        if (texts.length == 1) {
            tv_commit.setText(texts[0]);
        } else if (texts.length == 2) {
            tv_commit.setText(texts[0]);
            tv_cancel.setText(texts[1]);
        }
    }

    private void setConfirmEnabled(float v, boolean b) {
        tv_commit.setAlpha(v);
        tv_commit.setEnabled(b);
    }


    public void setInputText(String text) {
        inputEdit.setText(text);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_tv_left) {
            if (null != listener) {
                listener.onCancle();
            }
            dismiss();
        } else {
            // Confirm does not dismiss; the listener gets the trimmed name and must close the
            // dialog itself.
            if (v.getId() == R.id.dialog_tv_rigth) {
                if (null != listener) {
                    listener.onConfirm(inputEdit.getText().toString().trim());
                }
            }
        }
    }

    public void toggleKeyboard(boolean show) {
        try {
            if (show) {
                inputEdit.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
            } else {
                if (inputEdit.getVisibility() == View.VISIBLE) {
                    InputMethodManager inputMethodManager = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            // Any failure while showing or hiding the keyboard is only logged.
            LogUtil.logException("inputsoft --", "", e);
        }
    }


    public interface RenameListener {
        void onConfirm(String newName);

        void onCancle();
    }
}
