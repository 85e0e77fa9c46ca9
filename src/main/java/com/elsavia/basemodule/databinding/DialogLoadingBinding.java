/*
 * Declares a binding with one TextView, loadingText, and a bindable LoadMoreBean that a subclass
 * reads when binding. The view is passed in once through the constructor and stays final.
 */
package com.elsavia.basemodule.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.basemodule.bean.LoadMoreBean;

public abstract class DialogLoadingBinding extends ViewDataBinding {
  @Bindable
  protected LoadMoreBean loadMoreBean;

  @NonNull
  public final TextView loadingText;

  protected DialogLoadingBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView loadingText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingText = loadingText;
  }
}
