/*
 * Holds the account screen's title bar binding and its three row layouts as public fields, which
 * the subclass constructor fills once from its mapped view array.
 */
package com.elsavia.personalmodule.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the account screen: change password, unbind and delete account rows.
 */
public abstract class ActivityAccountManageBinding extends ViewDataBinding {
  @NonNull
  public final TitleBackBinding titleBack;

  @NonNull
  public final LinearLayout changePwdLayout;

  @NonNull
  public final LinearLayout unbindLayout;

  @NonNull
  public final LinearLayout deleteAccountLayout;

  protected ActivityAccountManageBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TitleBackBinding titleBack, LinearLayout changePwdLayout, LinearLayout unbindLayout, LinearLayout deleteAccountLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBack = titleBack;
    // Links the included title binding to this one, so that its rebinds run from here.
    setContainedBinding(this.titleBack);
    this.changePwdLayout = changePwdLayout;
    this.unbindLayout = unbindLayout;
    this.deleteAccountLayout = deleteAccountLayout;
  }
}
