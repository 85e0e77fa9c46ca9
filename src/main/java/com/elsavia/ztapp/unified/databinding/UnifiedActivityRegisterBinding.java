/*
 * Holds public handles for a registration screen's four text inputs (phone, verification code,
 * password and a secondary field) and its three included sub-bindings: login button, privacy and
 * back title bar. The constructor takes the inputs in alphabetical order (password, phone,
 * secondary, verification code), so a subclass must pass its views in exactly that order.
 */
package com.elsavia.ztapp.unified.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew;

public abstract class UnifiedActivityRegisterBinding extends ViewDataBinding {
  @NonNull
  public final CustomEditTextNew passwordInput;

  @NonNull
  public final CustomEditTextNew phoneInput;

  @NonNull
  public final CustomEditTextNew secondaryInput;

  @NonNull
  public final CustomEditTextNew verifyCodeInput;

  @NonNull
  public final UnifiedCpnLoginBtnBinding loginBtnBinding;

  @NonNull
  public final UnifiedCpnPrivacyBinding privacyBinding;

  @NonNull
  public final UnifiedCpnTitleBarBackBinding titleBarBinding;

  protected UnifiedActivityRegisterBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CustomEditTextNew passwordInput, CustomEditTextNew phoneInput,
      CustomEditTextNew secondaryInput, CustomEditTextNew verifyCodeInput,
      UnifiedCpnLoginBtnBinding loginBtnBinding, UnifiedCpnPrivacyBinding privacyBinding,
      UnifiedCpnTitleBarBackBinding titleBarBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.passwordInput = passwordInput;
    this.phoneInput = phoneInput;
    this.secondaryInput = secondaryInput;
    this.verifyCodeInput = verifyCodeInput;
    this.loginBtnBinding = loginBtnBinding;
    // The login button, privacy and title bar bindings are each registered as contained in this
    // binding right after being stored, which links them to this parent.
    setContainedBinding(this.loginBtnBinding);
    this.privacyBinding = privacyBinding;
    setContainedBinding(this.privacyBinding);
    this.titleBarBinding = titleBarBinding;
    setContainedBinding(this.titleBarBinding);
  }
}
