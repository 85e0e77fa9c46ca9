/*
 * Holds public handles for a login screen's four text inputs (phone, password, verification code
 * and graphic code), a logo container, a page title and four included sub-bindings: login button,
 * privacy, simple other-items and other-login items. The constructor takes the inputs in
 * alphabetical order, starting with graphicCodeInput, so a subclass must pass views in that order.
 * Each include is linked to this binding as soon as it is stored.
 */
package com.elsavia.ztapp.unified.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew;

public abstract class UnifiedActivityNormalLoginNewBinding extends ViewDataBinding {
  @NonNull
  public final CustomEditTextNew graphicCodeInput;

  @NonNull
  public final CustomEditTextNew passwordInput;

  @NonNull
  public final CustomEditTextNew phoneInput;

  @NonNull
  public final CustomEditTextNew verifyCodeInput;

  @NonNull
  public final UnifiedCpnLoginBtnBinding loginBtnBinding;

  @NonNull
  public final UnifiedCpnPrivacyBinding privacyBinding;

  @NonNull
  public final UnifiedCpnSimpleItemsOtherBinding simpleItemsOtherBinding;

  @NonNull
  public final UnifiedCpnItemsOtherLoginBinding itemsOtherLoginBinding;

  /**
   * A plain View, so only generic View operations are available on it without a cast.
   */
  @NonNull
  public final View logoWrap;

  /**
   * A TextView, so its text can be set directly.
   */
  @NonNull
  public final TextView pageTitle;

  protected UnifiedActivityNormalLoginNewBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CustomEditTextNew graphicCodeInput, CustomEditTextNew passwordInput,
      CustomEditTextNew phoneInput, CustomEditTextNew verifyCodeInput,
      UnifiedCpnLoginBtnBinding loginBtnBinding, UnifiedCpnPrivacyBinding privacyBinding,
      UnifiedCpnSimpleItemsOtherBinding simpleItemsOtherBinding,
      UnifiedCpnItemsOtherLoginBinding itemsOtherLoginBinding, View logoWrap, TextView pageTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.graphicCodeInput = graphicCodeInput;
    this.passwordInput = passwordInput;
    this.phoneInput = phoneInput;
    this.verifyCodeInput = verifyCodeInput;
    this.loginBtnBinding = loginBtnBinding;
    setContainedBinding(this.loginBtnBinding);
    this.privacyBinding = privacyBinding;
    setContainedBinding(this.privacyBinding);
    this.simpleItemsOtherBinding = simpleItemsOtherBinding;
    setContainedBinding(this.simpleItemsOtherBinding);
    this.itemsOtherLoginBinding = itemsOtherLoginBinding;
    // All four includes are now registered as contained in this binding. The logo and title below
    // are ordinary views and need no such step.
    setContainedBinding(this.itemsOtherLoginBinding);
    this.logoWrap = logoWrap;
    this.pageTitle = pageTitle;
  }
}
