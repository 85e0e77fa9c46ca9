/*
 * Holds typed references to the eight views of the unified_dialog_common_tips layout (two
 * LinearLayouts, three TextViews, two ImageViews and a plain View) and provides static bind and
 * inflate factories for that layout. Each overload without a DataBindingComponent supplies
 * DataBindingUtil's default component and forwards. All creation therefore goes through
 * ViewDataBinding.bind or DataBindingUtil.inflate with this layout, and the result is cast to this
 * type.
 */
package com.elsavia.ztapp.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsavia.ztapp.unified.R;

public abstract class UnifiedDialogCommonTipsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout cancelButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView quickLoginText;

  @NonNull
  public final ImageView leftLineImage;

  @NonNull
  public final ImageView leftLineClickImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View titleSpace;

  /**
   * The parameter order does not follow the field order in the layout, so callers must put each
   * view in the position of the field it fills. Type checking cannot catch a swap between
   * same-typed neighbours, such as the two LinearLayouts or the three TextViews.
   */
  public UnifiedDialogCommonTipsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout cancelButton, LinearLayout contentLayout,
      TextView cancelText, TextView quickLoginText, ImageView leftLineImage,
      ImageView leftLineClickImage, TextView titleText, View titleSpace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.contentLayout = contentLayout;
    this.cancelText = cancelText;
    this.quickLoginText = quickLoginText;
    this.leftLineImage = leftLineImage;
    this.leftLineClickImage = leftLineClickImage;
    this.titleText = titleText;
    this.titleSpace = titleSpace;
  }

  public static UnifiedDialogCommonTipsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static UnifiedDialogCommonTipsBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // bind attaches to a view that is already inflated instead of creating a new one.
    return (UnifiedDialogCommonTipsBinding)bind(component, view, R.layout.unified_dialog_common_tips);
  }

  @NonNull
  public static UnifiedDialogCommonTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UnifiedDialogCommonTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component. root supplies layout params for the inflated root view
    // and, when attachToRoot is true, also becomes its parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UnifiedDialogCommonTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (UnifiedDialogCommonTipsBinding)DataBindingUtil.inflate(inflater, R.layout.unified_dialog_common_tips, root, attachToRoot, component);
  }

  @NonNull
  public static UnifiedDialogCommonTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (UnifiedDialogCommonTipsBinding)DataBindingUtil.inflate(inflater, R.layout.unified_dialog_common_tips, null, false, component);
  }
}
