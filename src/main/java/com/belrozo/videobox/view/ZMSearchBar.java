/*
 * Inflates the search bar layout into itself and sets up its EditText for single-line input with a
 * search IME action. It wires the text watcher, the editor action and the clear button to an
 * optional listener, which can be set at any time after construction.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import us.zoom.videomeetings.R;

/** Search field with a clear button; tells its listener about typing, the IME action and clearing. */
public class ZMSearchBar extends LinearLayout {

  public interface OnSearchBarListener {
    void afterTextChanged(@NonNull Editable s);

    boolean onEditorAction(TextView v, int actionId);

    void onClearSearch();
  }

  private final EditText editText;
  private OnSearchBarListener listener;

  public ZMSearchBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.zm_search_bar, this);
    editText = findViewById(R.id.searchBarEditText);
    final View btnClear = findViewById(R.id.btnClearSearchView);
    editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    editText.setSingleLine();
    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // The clear button is shown only while the field has text, including after setText or the
        // clear button empties it.
        btnClear.setVisibility(s.length() > 0 ? VISIBLE : GONE);
        if (listener != null) {
          listener.afterTextChanged(s);
        }
      }
    });
    // Without a listener this returns false, leaving the IME action to the default handling.
    editText.setOnEditorActionListener((v, actionId, event) -> listener != null && listener.onEditorAction(v, actionId));
    btnClear.setOnClickListener(v -> {
      // Emptying the field first fires afterTextChanged, so the listener sees the empty text and
      // the clear button hides before onClearSearch is called.
      editText.setText("");
      if (listener != null) {
        listener.onClearSearch();
      }
    });
  }

  public void setOnSearchBarListener(OnSearchBarListener listener) {
    this.listener = listener;
  }

  @NonNull
  public String getText() {
    return editText.getText().toString();
  }

  public void setText(String text) {
    editText.setText(text);
  }

  public EditText getEditText() {
    return editText;
  }
}
