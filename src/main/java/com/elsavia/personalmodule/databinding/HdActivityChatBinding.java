package com.elsavia.personalmodule.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the helpdesk chat page: the container the chat fragment goes in.
 */
public abstract class HdActivityChatBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  protected HdActivityChatBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }
}
