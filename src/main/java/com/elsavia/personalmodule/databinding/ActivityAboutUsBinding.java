/*
 * Holds final references to the about-us views, with the title bar as a nested binding; a concrete
 * subclass passes them in through the constructor.
 */
package com.elsavia.personalmodule.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the about-us screen: version, agreement and privacy rows, website and microblog links.
 */
public abstract class ActivityAboutUsBinding extends ViewDataBinding {
  @NonNull
  public final TitleBackBinding titleBack;

  @NonNull
  public final TextView appVersionText;

  @NonNull
  public final LinearLayout userAgreementLayout;

  @NonNull
  public final LinearLayout privacyPolicyLayout;

  @NonNull
  public final TextView websiteText;

  @NonNull
  public final TextView microblogText;

  protected ActivityAboutUsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TitleBackBinding titleBack, TextView appVersionText, LinearLayout userAgreementLayout, LinearLayout privacyPolicyLayout, TextView websiteText, TextView microblogText) {
    // _localFieldCount tells the base class how many observable fields this binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBack = titleBack;
    // Registers the title bar's binding as contained in this one, so the title bar's rebinding is
    // driven through this binding.
    setContainedBinding(this.titleBack);
    this.appVersionText = appVersionText;
    this.userAgreementLayout = userAgreementLayout;
    this.privacyPolicyLayout = privacyPolicyLayout;
    this.websiteText = websiteText;
    this.microblogText = microblogText;
  }
}
