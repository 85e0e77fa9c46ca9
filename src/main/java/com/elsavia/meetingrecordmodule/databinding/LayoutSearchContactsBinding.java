package com.elsavia.meetingrecordmodule.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of layout layout_search_contacts that the code reaches by field.
 */
public abstract class LayoutSearchContactsBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText searchEditText;

  @NonNull
  public final android.widget.RelativeLayout clearButton;

  @NonNull
  public final android.widget.TextView cancelSearchButton;

  protected LayoutSearchContactsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, android.widget.EditText searchEditText, android.widget.RelativeLayout clearButton, android.widget.TextView cancelSearchButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchEditText = searchEditText;
    this.clearButton = clearButton;
    this.cancelSearchButton = cancelSearchButton;
  }
}
