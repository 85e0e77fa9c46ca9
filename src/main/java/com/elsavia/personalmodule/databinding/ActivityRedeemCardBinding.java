/*
 * Holds seven view references, one of them the included title bar binding, for
 * ActivityRedeemCardBindingImpl to fill. The Impl casts the slots of its bindings array in the
 * order of this constructor's parameters. Reordering a parameter here therefore needs the same
 * change in the Impl's super call.
 */
package com.elsavia.personalmodule.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.personalmodule.view.MyTextView;

public abstract class ActivityRedeemCardBinding extends ViewDataBinding {
  @NonNull
  public final EditText captchaNumber;

  @NonNull
  public final Button confirmRedeem;

  @NonNull
  public final TitleBackBinding titleBack;

  @NonNull
  public final ImageView ivCaptcha;

  @NonNull
  public final LinearLayout layoutCaptcha;

  @NonNull
  public final EditText redeemNumber;

  @NonNull
  public final MyTextView redeemTip;

  protected ActivityRedeemCardBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      EditText captchaNumber, Button confirmRedeem, TitleBackBinding titleBack,
      ImageView ivCaptcha, LinearLayout layoutCaptcha, EditText redeemNumber,
      MyTextView redeemTip) {
    // _localFieldCount is the number of observed fields. The Impl passes 1, for titleBack.
    super(_bindingComponent, _root, _localFieldCount);
    this.captchaNumber = captchaNumber;
    this.confirmRedeem = confirmRedeem;
    this.titleBack = titleBack;
    // Makes this binding the container of the title bar binding, so rebind requests from the title
    // bar are routed through this binding.
    setContainedBinding(this.titleBack);
    this.ivCaptcha = ivCaptcha;
    this.layoutCaptcha = layoutCaptcha;
    this.redeemNumber = redeemNumber;
    this.redeemTip = redeemTip;
  }
}
