/*
 * Abstract data-binding class for the activity_customer_service layout, holding its five named
 * views as final fields and offering static inflate and bind factories. Every factory passes the
 * layout id to ViewDataBinding and casts the returned binding, and the shorter overloads fill in
 * DataBindingUtil.getDefaultComponent(). ActivityCustomerServiceBindingImpl supplies the views
 * through the constructor.
 */
package com.elsavia.personalmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsavia.personalmodule.R;

public abstract class ActivityCustomerServiceBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final WebView webView;

  /**
   * The subclass passes the views already cast. _localFieldCount goes straight to ViewDataBinding,
   * and the subclass passes 0.
   */
  public ActivityCustomerServiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout headerLayout, ImageView backButton, TextView phoneText, TextView titleText,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
    this.backButton = backButton;
    this.phoneText = phoneText;
    this.titleText = titleText;
    this.webView = webView;
  }

  /**
   * Delegates to the component overload, which inflates with no parent and attachToRoot set to
   * false.
   */
  @NonNull
  public static ActivityCustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast succeeds only if the layout resource maps to this binding class.
    return (ActivityCustomerServiceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_customer_service, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityCustomerServiceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_customer_service, null, false, component);
  }

  /**
   * Binds an already inflated view of this layout instead of inflating a new one.
   */
  public static ActivityCustomerServiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCustomerServiceBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityCustomerServiceBinding) ViewDataBinding.bind(component, view, R.layout.activity_customer_service);
  }
}
