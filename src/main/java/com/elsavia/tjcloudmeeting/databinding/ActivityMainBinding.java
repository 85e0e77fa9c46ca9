/*
 * Abstract binding base for the main activity layout; it exposes no child views and only passes
 * its arguments on.
 */
package com.elsavia.tjcloudmeeting.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityMainBinding extends ViewDataBinding {

  protected ActivityMainBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
