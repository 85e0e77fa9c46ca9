/*
 * Holds public handles for a password-reset screen's three text inputs (phone, verification code
 * and new password) and its three included sub-bindings: login button, privacy and back title bar.
 * The constructor takes the inputs in alphabetical order, password first, so a subclass must pass
 * its views in that order.
 */
package com.elsavia.ztapp.unified.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew;

public abstract class UnifiedActivityForgotPasswordBinding extends ViewDataBinding {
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
  public final UnifiedCpnTitleBarBackBinding titleBarBinding;

  protected UnifiedActivityForgotPasswordBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CustomEditTextNew passwordInput, CustomEditTextNew phoneInput,
      CustomEditTextNew verifyCodeInput, UnifiedCpnLoginBtnBinding loginBtnBinding,
      UnifiedCpnPrivacyBinding privacyBinding, UnifiedCpnTitleBarBackBinding titleBarBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.passwordInput = passwordInput;
    this.phoneInput = phoneInput;
    this.verifyCodeInput = verifyCodeInput;
    this.loginBtnBinding = loginBtnBinding;
    // Each include is registered as contained in this binding as soon as it is stored, so the
    // login button, privacy and title bar bindings are all linked to this parent before
    // construction ends.
    setContainedBinding(this.loginBtnBinding);
    this.privacyBinding = privacyBinding;
    setContainedBinding(this.privacyBinding);
    this.titleBarBinding = titleBarBinding;
    setContainedBinding(this.titleBarBinding);
  }
}
