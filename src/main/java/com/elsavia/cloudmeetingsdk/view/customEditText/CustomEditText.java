package com.elsavia.cloudmeetingsdk.view.customEditText;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The single-line input of the name and time dialogs and of the subtitle search.
 */
public class CustomEditText extends AppCompatEditText {
    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * One line, closed by the keyboard's done key.
     */
    public void initView() {
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
    }
}
