/*
 * Holds public handles for a bind screen's phone and verification-code inputs and its three
 * included sub-bindings: the login button, the privacy block and the back title bar. A subclass
 * finds these views and passes them to the constructor, and the fields are final, so each handle
 * stays the same for the life of the binding.
 */
package com.elsavia.ztapp.unified.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew;

public abstract class UnifiedActivityBindWxBinding extends ViewDataBinding {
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

  protected UnifiedActivityBindWxBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      CustomEditTextNew phoneInput, CustomEditTextNew verifyCodeInput,
      UnifiedCpnLoginBtnBinding loginBtnBinding, UnifiedCpnPrivacyBinding privacyBinding,
      UnifiedCpnTitleBarBackBinding titleBarBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.phoneInput = phoneInput;
    this.verifyCodeInput = verifyCodeInput;
    this.loginBtnBinding = loginBtnBinding;
    // Each include is registered as contained in this binding right after it is stored; privacy
    // and the title bar below go through the same step.
    setContainedBinding(this.loginBtnBinding);
    this.privacyBinding = privacyBinding;
    setContainedBinding(this.privacyBinding);
    this.titleBarBinding = titleBarBinding;
    setContainedBinding(this.titleBarBinding);
  }
}
