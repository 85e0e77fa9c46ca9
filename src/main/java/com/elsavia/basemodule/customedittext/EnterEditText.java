/*
 * EditText subclass that, each time the framework builds an input connection, clears the
 * no-enter-action flag from the editor options so the soft keyboard can show the configured IME
 * action instead of a plain newline key. The three constructors only forward to the superclass.
 */
package com.elsavia.basemodule.customedittext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * 类描述：自定义输入框类
 */
@SuppressLint("AppCompatCustomView")
public class EnterEditText extends EditText {

    public EnterEditText(Context context) {
        super(context);
    }

    public EnterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo arg0) {
        final InputConnection ic = super.onCreateInputConnection(arg0);
        // The options are edited after super has filled them from the view's settings, so the
        // clearing overrides a flag set there; with no connection they are left as they were.
        if (ic != null) {
            // AND with the inverted flag clears just that bit and keeps the action id and every
            // other flag.
            arg0.imeOptions = arg0.imeOptions & ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }
        return ic;
    }

}
