/*
 * Keyboard helpers: hideKeyboard works directly on a view, while toggleKeyboard and hideKeyboards
 * pass their arguments straight to KeyboardUtils2.
 */
package com.elsavia.basemodule.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public class KeyboardUtils {

    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing is hidden if the view's context yields no InputMethodManager.
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public static void toggleKeyboard(Context context) {
        KeyboardUtils2.toggleKeyboard(context);
    }

    public static void hideKeyboards(Context context, List<View> views) {
        KeyboardUtils2.hideKeyboards(context, views);
    }
}
