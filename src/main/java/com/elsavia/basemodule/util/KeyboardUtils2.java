/*
 * Static helpers that show, toggle or hide the soft keyboard through the InputMethodManager system
 * service obtained from the given Context.
 */
package com.elsavia.basemodule.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

public class KeyboardUtils2 {

    /**
     * 显示键盘
     */
    public static void showKeyboard(Context context, EditText inputNameText) {
        InputMethodManager imm2 = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm2.showSoftInput(inputNameText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 切换键盘的显示状态
     */
    public static void toggleKeyboard(Context mContext) {
        InputMethodManager imm2 = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the keyboard's current state without needing a view, unlike the other helpers,
        // which target a view or its window.
        imm2.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hideKeyboard(Context context,EditText inputNameText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding works through the window token of the given view rather than the view itself, so
        // the view must belong to the window showing the keyboard.
        imm.hideSoftInputFromWindow(inputNameText.getWindowToken(),0);
    }
    public static void hideKeyboards(Context context,List<View> view) {

        // A null list is ignored, and an empty list does nothing.
        if(view==null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        for(View v : view) {
            // Each view's window token gets its own hide request, so views sharing one window
            // repeat the same request.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
