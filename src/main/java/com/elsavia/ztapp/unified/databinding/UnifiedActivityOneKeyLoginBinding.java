/*
 * Gives typed entry points for turning the one-key-login layout into a data-binding object, either
 * by inflating it or by attaching to a view that is already inflated. Every inflate overload
 * funnels into DataBindingUtil.inflate with the same layout resource, and overloads without a
 * component fill in DataBindingUtil.getDefaultComponent(). The bind overloads follow the same
 * pattern through ViewDataBinding.bind. The class is abstract, so the object those calls return
 * and cast supplies the actual view wiring.
 */
package com.elsavia.ztapp.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsavia.ztapp.unified.R;

public abstract class UnifiedActivityOneKeyLoginBinding extends ViewDataBinding {
  public UnifiedActivityOneKeyLoginBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    // _localFieldCount tells the base class how many observable fields to track.
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static UnifiedActivityOneKeyLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and attachToRoot false, so the view comes back detached and no parent
   * layout params are applied.
   */
  @NonNull
  public static UnifiedActivityOneKeyLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable androidx.databinding.DataBindingComponent component) {
    return ((UnifiedActivityOneKeyLoginBinding)androidx.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.unified_activity_one_key_login, null, false, component));
  }

  @NonNull
  public static UnifiedActivityOneKeyLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UnifiedActivityOneKeyLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable androidx.databinding.DataBindingComponent component) {
    return ((UnifiedActivityOneKeyLoginBinding)androidx.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.unified_activity_one_key_login, root, attachToRoot, component));
  }

  public static UnifiedActivityOneKeyLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static UnifiedActivityOneKeyLoginBinding bind(@NonNull View view,
      @Nullable androidx.databinding.DataBindingComponent component) {
    return (UnifiedActivityOneKeyLoginBinding)bind(component, view, R.layout.unified_activity_one_key_login);
  }
}
