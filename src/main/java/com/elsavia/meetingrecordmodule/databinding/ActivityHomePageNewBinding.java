package com.elsavia.meetingrecordmodule.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of layout activity_home_page_new that the code reaches by field.
 */
public abstract class ActivityHomePageNewBinding extends ViewDataBinding {
  protected ActivityHomePageNewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
