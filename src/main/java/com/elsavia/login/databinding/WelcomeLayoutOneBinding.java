/*
 * Abstract data-binding class for a layout exposing one ImageView, passing the binding component,
 * root view and field count to ViewDataBinding.
 */
package com.elsavia.login.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class WelcomeLayoutOneBinding extends ViewDataBinding {
  @NonNull
  public final ImageView guideOneImage;

  protected WelcomeLayoutOneBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView guideOneImage) {
    super(_bindingComponent, _root, _localFieldCount);
    // Final field, so the image view is fixed once constructed.
    this.guideOneImage = guideOneImage;
  }
}
