/*
 * Abstract binding base for a layout with one named FrameLayout child, held in a public final
 * field so callers reach it without a view lookup.
 */
package com.elsavia.tjcloudmeeting.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout leftFragment;

  protected ActivityFragmentBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      FrameLayout leftFragment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftFragment = leftFragment;
  }
}
