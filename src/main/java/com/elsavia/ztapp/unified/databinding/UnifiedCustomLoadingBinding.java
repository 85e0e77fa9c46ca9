/*
 * Gives typed access to the three views of the unified_custom_loading layout, plus static entry
 * points that create a binding for it or attach one to an existing view. Overloads without a
 * DataBindingComponent pass DataBindingUtil's default component and forward. Every path therefore
 * ends in ViewDataBinding.bind or DataBindingUtil.inflate with this one layout resource, and the
 * generic result is cast to this type.
 */
package com.elsavia.ztapp.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.ztapp.unified.R;

public abstract class UnifiedCustomLoadingBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout dialogLoading;

  @NonNull
  public final LottieAnimationView lottieLoading;

  @NonNull
  public final TextView tips;

  /**
   * The subclass locates the views and passes them in; they are stored once in final fields and
   * never reassigned. The local field count goes straight to ViewDataBinding.
   */
  public UnifiedCustomLoadingBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout dialogLoading, LottieAnimationView lottieLoading, TextView tips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogLoading = dialogLoading;
    this.lottieLoading = lottieLoading;
    this.tips = tips;
  }

  public static UnifiedCustomLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static UnifiedCustomLoadingBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast relies on the binding created for this layout resource being a subclass of this
    // type.
    return (UnifiedCustomLoadingBinding)bind(component, view, R.layout.unified_custom_loading);
  }

  @NonNull
  public static UnifiedCustomLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UnifiedCustomLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UnifiedCustomLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (UnifiedCustomLoadingBinding)DataBindingUtil.inflate(inflater, R.layout.unified_custom_loading, root, attachToRoot, component);
  }

  @NonNull
  public static UnifiedCustomLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With a null root and attachToRoot false, the layout comes back detached, and LayoutInflater
    // creates no parent layout params for its root view.
    return (UnifiedCustomLoadingBinding)DataBindingUtil.inflate(inflater, R.layout.unified_custom_loading, null, false, component);
  }
}
