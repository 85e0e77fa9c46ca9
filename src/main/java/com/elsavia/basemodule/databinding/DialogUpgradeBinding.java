/*
 * Abstract binding for the dialog_upgrade layout: it holds fifteen views of that layout as final
 * fields, set once by the constructor. Static factories build an instance. The overloads that take
 * no component add DataBindingUtil's default component and delegate to the deprecated overloads,
 * which pass the dialog_upgrade resource to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind and cast the result to this type. A concrete subclass locates the views and
 * then calls the constructor.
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
import com.elsavia.basemodule.customui.LineFeedTextView;
import com.elsavia.basemodule.view.MaxHeightScrollview;

public abstract class DialogUpgradeBinding extends ViewDataBinding {
  @NonNull
  public final TextView agreeButton;

  @NonNull
  public final TextView disagreeButton;

  @NonNull
  public final TextView upgradeButton;

  @NonNull
  public final LinearLayout forceUpdateTip;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final LinearLayout forceButtonLayout;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final MaxHeightScrollview tipsScrollView;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final LineFeedTextView contentText;

  @NonNull
  public final TextView forceUpdateText;

  @NonNull
  public final TextView versionNum;

  @NonNull
  public final TextView wifiTips;

  /**
   * Views are stored exactly as passed, so the argument order decides which field each view lands
   * in. _localFieldCount goes unchanged to ViewDataBinding.
   */
  public DialogUpgradeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView agreeButton, TextView disagreeButton, TextView upgradeButton,
      LinearLayout forceUpdateTip, LinearLayout buttonLayout, LinearLayout forceButtonLayout,
      RelativeLayout rootLayout, ConstraintLayout titleLayout, MaxHeightScrollview tipsScrollView,
      TextView subTitle, TextView title, LineFeedTextView contentText, TextView forceUpdateText,
      TextView versionNum, TextView wifiTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agreeButton = agreeButton;
    this.disagreeButton = disagreeButton;
    this.upgradeButton = upgradeButton;
    this.forceUpdateTip = forceUpdateTip;
    this.buttonLayout = buttonLayout;
    this.forceButtonLayout = forceButtonLayout;
    this.rootLayout = rootLayout;
    this.titleLayout = titleLayout;
    this.tipsScrollView = tipsScrollView;
    this.subTitle = subTitle;
    this.title = title;
    this.contentText = contentText;
    this.forceUpdateText = forceUpdateText;
    this.versionNum = versionNum;
    this.wifiTips = wifiTips;
  }

  @NonNull
  public static DialogUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload, so the layout is inflated without a parent and is
    // not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root is used only when it is non-null: with attachToRoot true the inflated view is added to
    // it, and with false it just supplies layout parameters.
    return (DialogUpgradeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_upgrade, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the returned root view carries no parent layout parameters
    // until it is added to a container.
    return (DialogUpgradeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_upgrade, null, false, component);
  }

  public static DialogUpgradeBinding bind(@NonNull View view) {
    // Binds to a view already inflated from dialog_upgrade, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogUpgradeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Returns the binding the framework produces for view and this layout resource, cast to this
    // type.
    return (DialogUpgradeBinding) ViewDataBinding.bind(component, view, R.layout.dialog_upgrade);
  }
}
