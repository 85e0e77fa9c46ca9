/*
 * Holds the back ImageView and title TextView of the header layout; a subclass supplies both
 * through the protected constructor so containing bindings can expose them.
 */
package com.elsavia.meetingmodule.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class CreateMeetingHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView tvTitle;

  protected CreateMeetingHeaderBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView back, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.tvTitle = tvTitle;
  }


}
