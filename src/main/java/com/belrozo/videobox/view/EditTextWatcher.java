/*
 * Reformats the edited text in afterTextChanged by stripping non-digits and inserting a space
 * before the fourth and seventh digits. The other two callbacks do nothing.
 */
package com.belrozo.videobox.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watcher of a number field: afterTextChanged groups the digits as a meeting number is written
 * ("123 456 789", "123 456 78901").
 */
public class EditTextWatcher implements TextWatcher {
    private final EditText editText;
    private boolean formatting;

    public EditTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The s.replace call below fires afterTextChanged again; this flag stops that nested call
        // from reformatting.
        if (formatting) {
            return;
        }
        String digits = s.toString().replaceAll("\\D", "");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // Spaces go only before indices 3 and 6, so "1234567" gives "123 456 7", and all
            // digits past the sixth stay in one group.
            if (i == 3 || i == 6) {
                text.append(' ');
            }
            text.append(digits.charAt(i));
        }
        // Replacing only when the text differs avoids an edit when the text is already formatted;
        // after a replace, the cursor moves to the end.
        if (!text.toString().equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), text);
            editText.setSelection(s.length());
            formatting = false;
        }
    }
}
