/*
 * Declares fifteen public final view references for ActivitySettingsBindingImpl to fill: fourteen
 * plain views and one included title bar binding. The Impl passes them positionally from its
 * bindings array, so this constructor's parameter order is the contract between the two classes.
 * Reordering or inserting a parameter here needs the same change in the Impl's super call.
 * Otherwise a cast lands on the wrong slot and either throws or stores a different view of the
 * same type.
 */
package com.elsavia.personalmodule.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of the settings screen: the account, setting, update, agreement and about-us rows, the logout and version texts, and the included title bar.
 */
public abstract class ActivitySettingsBinding extends ViewDataBinding {
  @NonNull
  public final TitleBackBinding titleBack;

  @NonNull
  public final LinearLayout linearAccountManage;

  /**
   * Filled from the view with id as_l_setting, which is slot 3 in the Impl.
   */
  @NonNull
  public final LinearLayout asLSetting;

  @NonNull
  public final LinearLayout linearAboutUs;

  @NonNull
  public final LinearLayout linearCheckUpdate;

  /**
   * tvVersion and newVersionTip are filled from slots 6 and 7, the two TextViews before the run of
   * LinearLayouts that ends with logout.
   */
  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView newVersionTip;

  @NonNull
  public final LinearLayout linearUserAgreement;

  @NonNull
  public final LinearLayout linearPrivacyPolicy;

  @NonNull
  public final LinearLayout llPrivacyCollectList;

  @NonNull
  public final LinearLayout llPrivacyThirdPartyShareList;

  @NonNull
  public final LinearLayout llPrivacyPolicyAbstract;

  @NonNull
  public final LinearLayout linearPrivacyPolicyAccount;

  @NonNull
  public final LinearLayout linearPrivacyPolicyChild;

  /**
   * Filled from slot 15, the last id in the Impl's sViewsWithIds.
   */
  @NonNull
  public final TextView logout;

  protected ActivitySettingsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TitleBackBinding titleBack, LinearLayout linearAccountManage, LinearLayout asLSetting, LinearLayout linearAboutUs, LinearLayout linearCheckUpdate, TextView tvVersion, TextView newVersionTip, LinearLayout linearUserAgreement, LinearLayout linearPrivacyPolicy, LinearLayout llPrivacyCollectList, LinearLayout llPrivacyThirdPartyShareList, LinearLayout llPrivacyPolicyAbstract, LinearLayout linearPrivacyPolicyAccount, LinearLayout linearPrivacyPolicyChild, TextView logout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBack = titleBack;
    // Registering the title bar makes this binding its container, so rebind requests from the
    // title bar are routed through this binding.
    setContainedBinding(this.titleBack);
    this.linearAccountManage = linearAccountManage;
    this.asLSetting = asLSetting;
    this.linearAboutUs = linearAboutUs;
    this.linearCheckUpdate = linearCheckUpdate;
    this.tvVersion = tvVersion;
    this.newVersionTip = newVersionTip;
    this.linearUserAgreement = linearUserAgreement;
    this.linearPrivacyPolicy = linearPrivacyPolicy;
    this.llPrivacyCollectList = llPrivacyCollectList;
    this.llPrivacyThirdPartyShareList = llPrivacyThirdPartyShareList;
    this.llPrivacyPolicyAbstract = llPrivacyPolicyAbstract;
    this.linearPrivacyPolicyAccount = linearPrivacyPolicyAccount;
    this.linearPrivacyPolicyChild = linearPrivacyPolicyChild;
    this.logout = logout;
  }
}
