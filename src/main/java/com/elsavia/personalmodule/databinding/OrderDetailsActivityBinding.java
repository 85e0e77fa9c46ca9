/*
 * Holds the order result screen's views as public fields: the included title bar, seven text views
 * for the order and amounts, a discount row layout and the success button. The subclass
 * constructor fills them once from its mapped slots. The title binding is registered as contained,
 * so it rebinds along with this one.
 */
package com.elsavia.personalmodule.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the order result screen.
 */
public abstract class OrderDetailsActivityBinding extends ViewDataBinding {
  @NonNull
  public final TitleBackBinding titleBack;

  /**
   * This is a TextView despite its name, and so is typeLayout.
   */
  @NonNull
  public final TextView payTitleImage;

  @NonNull
  public final TextView payOvertime;

  @NonNull
  public final TextView orderName;

  @NonNull
  public final TextView typeLayout;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView amountGoods;

  /**
   * This is a LinearLayout, while discountsGoods next to it is the TextView.
   */
  @NonNull
  public final LinearLayout discountsGoodsText;

  @NonNull
  public final TextView discountsGoods;

  @NonNull
  public final Button paySuccessButton;

  protected OrderDetailsActivityBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TitleBackBinding titleBack, TextView payTitleImage, TextView payOvertime, TextView orderName, TextView typeLayout, TextView durationText, TextView amountGoods, LinearLayout discountsGoodsText, TextView discountsGoods, Button paySuccessButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBack = titleBack;
    setContainedBinding(this.titleBack);
    this.payTitleImage = payTitleImage;
    this.payOvertime = payOvertime;
    this.orderName = orderName;
    this.typeLayout = typeLayout;
    this.durationText = durationText;
    this.amountGoods = amountGoods;
    this.discountsGoodsText = discountsGoodsText;
    this.discountsGoods = discountsGoods;
    this.paySuccessButton = paySuccessButton;
  }
}
