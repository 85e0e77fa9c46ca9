/*
 * Abstract data-binding class for the activity_export_personal_info layout, exposing seven views
 * as final fields that ExportPersonalInfoActivity reads through its binding. The static inflate
 * and bind overloads all reach ViewDataBinding with that layout id and cast the result, and the
 * shorter ones supply DataBindingUtil.getDefaultComponent(). ActivityExportPersonalInfoBindingImpl
 * fills the fields through the constructor.
 */
package com.elsavia.personalmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsavia.personalmodule.R;

public abstract class ActivityExportPersonalInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout personalInfoLayout;

  @NonNull
  public final RelativeLayout copyInfoLayout;

  @NonNull
  public final RelativeLayout exportInfoLayout;

  @NonNull
  public final RelativeLayout headerLayout;

  /**
   * The activity writes the user id here and the formatted registration date into
   * registerTimeText, then copies both texts to the clipboard.
   */
  @NonNull
  public final TextView accountIdText;

  @NonNull
  public final TextView registerTimeText;

  /**
   * Each argument is stored in a final field, so the views stay fixed for the binding's lifetime;
   * ActivityExportPersonalInfoBindingImpl supplies them from its slot array.
   */
  public ActivityExportPersonalInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView backButton, LinearLayout personalInfoLayout,
      RelativeLayout copyInfoLayout, RelativeLayout exportInfoLayout, RelativeLayout headerLayout,
      TextView accountIdText, TextView registerTimeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.personalInfoLayout = personalInfoLayout;
    this.copyInfoLayout = copyInfoLayout;
    this.exportInfoLayout = exportInfoLayout;
    this.headerLayout = headerLayout;
    this.accountIdText = accountIdText;
    this.registerTimeText = registerTimeText;
  }

  @NonNull
  public static ActivityExportPersonalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the inflated view is not
   * added to it.
   */
  @NonNull
  public static ActivityExportPersonalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityExportPersonalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only when the inflated layout maps to this binding class.
    return (ActivityExportPersonalInfoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_export_personal_info, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityExportPersonalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityExportPersonalInfoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_export_personal_info, null, false, component);
  }

  /**
   * Wraps an existing view of this layout instead of inflating a new one.
   */
  public static ActivityExportPersonalInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityExportPersonalInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityExportPersonalInfoBinding) ViewDataBinding.bind(component, view, R.layout.activity_export_personal_info);
  }
}
