/*
 * Abstract binding for the dialog_privacy_granted layout: it holds eleven views of that layout as
 * final fields and offers static factories that produce an instance. The overloads that take no
 * component add DataBindingUtil's default component and call the deprecated overloads. Those pass
 * the layout resource to ViewDataBinding.inflateInternal or ViewDataBinding.bind and cast the
 * result to this type. The fields are set once, by the constructor, which a concrete subclass
 * calls after it has located every view.
 */
package com.elsavia.basemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsavia.basemodule.R;
import com.elsavia.basemodule.view.ProgressWebView;

public abstract class DialogPrivacyGrantedBinding extends ViewDataBinding {
  @NonNull
  public final TextView agreeButton;

  @NonNull
  public final TextView disagreeButton;

  @NonNull
  public final LinearLayout forceUpdateTip;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView versionNum;

  @NonNull
  public final ProgressWebView webView;

  @NonNull
  public final TextView wifiTips;

  /**
   * Each view argument is stored exactly as passed, so a subclass must supply them in this order.
   * The count of locally observed fields goes unchanged to ViewDataBinding.
   */
  public DialogPrivacyGrantedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView agreeButton, TextView disagreeButton, LinearLayout forceUpdateTip,
      LinearLayout buttonLayout, RelativeLayout rootLayout, ConstraintLayout titleLayout,
      TextView subTitle, TextView title, TextView versionNum, ProgressWebView webView,
      TextView wifiTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agreeButton = agreeButton;
    this.disagreeButton = disagreeButton;
    this.forceUpdateTip = forceUpdateTip;
    this.buttonLayout = buttonLayout;
    this.rootLayout = rootLayout;
    this.titleLayout = titleLayout;
    this.subTitle = subTitle;
    this.title = title;
    this.versionNum = versionNum;
    this.webView = webView;
    this.wifiTips = wifiTips;
  }

  @NonNull
  public static DialogPrivacyGrantedBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument overload below, so the layout is inflated with no parent and
    // is not attached to anything.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogPrivacyGrantedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, with the default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogPrivacyGrantedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated layout is added to root; when it is false, root only
    // supplies layout parameters for the inflated root view.
    return (DialogPrivacyGrantedBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_privacy_granted, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogPrivacyGrantedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the returned root view gets no parent layout parameters until
    // it is added to a container.
    return (DialogPrivacyGrantedBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_privacy_granted, null, false, component);
  }

  public static DialogPrivacyGrantedBinding bind(@NonNull View view) {
    // For a view hierarchy already inflated from this layout; the default component is supplied
    // here.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPrivacyGrantedBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (DialogPrivacyGrantedBinding) ViewDataBinding.bind(component, view, R.layout.dialog_privacy_granted);
  }
}
