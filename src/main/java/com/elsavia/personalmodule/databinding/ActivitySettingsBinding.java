package com.elsavia.personalmodule.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of the settings screen: the account, setting and about-us rows, the logout and
 * version texts, and the included title bar.
 */
public abstract class ActivitySettingsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout asLSetting;

  @NonNull
  public final TitleBackBinding titleBack;

  @NonNull
  public final LinearLayout linearAboutUs;

  @NonNull
  public final LinearLayout linearAccountManage;

  @NonNull
  public final TextView logout;

  @NonNull
  public final TextView version;

  /**
   * The parameter order must match the casts in the subclass's super call, or views end up in the
   * wrong fields.
   */
  protected ActivitySettingsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout asLSetting, TitleBackBinding titleBack, LinearLayout linearAboutUs,
      LinearLayout linearAccountManage, TextView logout, TextView version) {
    super(_bindingComponent, _root, _localFieldCount);
    this.asLSetting = asLSetting;
    this.titleBack = titleBack;
    // Registers the included title bar under this binding as its container.
    setContainedBinding(this.titleBack);
    this.linearAboutUs = linearAboutUs;
    this.linearAccountManage = linearAccountManage;
    this.logout = logout;
    this.version = version;
  }
}
