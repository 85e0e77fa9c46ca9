/*
 * Shows a dialog with one text field for editing a name, prefilled with the given name cut to
 * maxLength. Input filters restrict what can be typed and how long it gets. A text watcher greys
 * out and disables the confirm button while the field is blank, and the buttons report to the
 * optional EditNameListener. Callers may ask for the keyboard through requestKeyboardDelayed once
 * the dialog is showing.
 */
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
import com.elsavia.basemodule.customedittext.SymbolInputFilter;
import com.elsavia.basemodule.log.Logger;
import android.text.TextUtils;
import com.elsavia.meetingrecordmodule.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditNameDialog extends Dialog implements View.OnClickListener {

    private TextView cancelText;
    private TextView commitText;

    EditNameListener listener;

    private TextView titleText;
    private CustomEditText editText;

    private String fileName;
    private String truncatedName;
    /**
     * Character limit for both the prefilled text and later typing; values of zero or less become
     * 16 in init.
     */
    private int maxLength;

    public interface EditNameListener {
        void onCancel();

        void onConfirm(String name);
    }

    public void setListener(EditNameListener listener) {
        this.listener = listener;
    }

    public EditNameDialog(@NonNull Context context, String fileName, int themeResId, int maxLength) {
        super(context, themeResId);
        this.fileName = fileName;
        this.maxLength = maxLength;
        init();
    }

    /**
     * Waits 200 ms on the field's message queue before opening the keyboard, and skips it if the
     * dialog was closed in the meantime.
     */
    public void requestKeyboardDelayed() {
        if (editText != null) {
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowing()) {
                        toggleSoftInput(true);
                    }
                }
            }, 200L);
        }
    }

    private void init() {
        setContentView(R.layout.dialog_edit_layout);
        cancelText = findViewById(R.id.dialog_tv_left);
        commitText = findViewById(R.id.dialog_tv_rigth);

        titleText = findViewById(R.id.dialog_tv_title);
        editText = findViewById(R.id.input);

        commitText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        // 限制长度
        if (maxLength <= 0) {
            maxLength = 16;
        }
        // Example: maxLength 0 becomes 16, so a 20-character fileName is shown as its first 16
        // characters with the cursor at the end. The text is set before the filters are installed,
        // so this cut alone keeps it within the limit.
        if (fileName.length() > maxLength) {
            truncatedName = fileName.substring(0, maxLength);
            editText.setText(truncatedName);
            editText.setSelection(truncatedName.length());
        } else {
            editText.setText(fileName);
            editText.setSelection(fileName.length());
        }
        editText.initInput();

        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
                // The whole inserted chunk must consist only of the listed letters, digits,
                // characters and punctuation. If one character falls outside, returning an empty
                // string drops the entire insertion, so pasting "ab!" inserts nothing. Returning
                // null keeps the input unchanged.
                Pattern emoji = Pattern.compile("[a-zA-Z0-9\u4e00-\u9fa5_(),，（）—-]+");
                Matcher emojiMatcher = emoji.matcher(charSequence.toString());
                if (!emojiMatcher.matches()) {
                    return "";
                }
                return null;
            }
        }, new SymbolInputFilter(), new InputFilter.LengthFilter(maxLength)});

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only text counts as empty here, matching the trim applied to the name
                // sent on confirm.
                if (TextUtils.isEmpty(editable.toString().trim())) {
                    setConfirmEnabled(0.3f, false);
                } else {
                    setConfirmEnabled(1f, true);
                }
            }
        });

    }


    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * One text sets only the confirm label; two set confirm then cancel; any other count changes
     * nothing.
     */
    public void setButtonTexts(String... texts) {
        if (texts.length == 1) {
            commitText.setText(texts[0]);
        } else if (texts.length == 2) {
            commitText.setText(texts[0]);
            cancelText.setText(texts[1]);
        }
    }

    private void setConfirmEnabled(float alpha, boolean enabled) {
        commitText.setAlpha(alpha);
        commitText.setEnabled(enabled);
    }

    public void setEditText(String text) {
        editText.setText(text);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_tv_left) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        } else if (v.getId() == R.id.dialog_tv_rigth) {
            if (listener != null) {
                listener.onConfirm(editText.getText().toString().trim());
            }
        }
    }

    /**
     * Opening focuses the field and forces the keyboard up. Closing uses the window of the
     * currently focused view and only runs while the field is visible. Any exception, for example
     * when nothing has focus, is logged instead of thrown.
     */
    public void toggleSoftInput(boolean open) {
        try {

            if (open) {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            } else if (editText.getVisibility() == View.VISIBLE) {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }

        } catch (Exception e) {
            Logger.errorWithException("inputsoft --", "", e);
        }
    }

}
