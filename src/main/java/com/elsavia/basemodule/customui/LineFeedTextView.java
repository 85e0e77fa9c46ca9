/*
 * AppCompatTextView subclass whose constructors only forward to the superclass; its one addition,
 * setAdaptiveText, hands the string to setText with no wrapping or layout logic of its own.
 */
package com.elsavia.basemodule.customui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class LineFeedTextView extends AppCompatTextView {
    public LineFeedTextView(Context context) {
        super(context);
    }

    public LineFeedTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LineFeedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Has the same effect as calling setText(content) directly.
     */
    public void setAdaptiveText(String content) {
        setText(content);
    }
}
