/*
 * Holds the share sheet's three option rows and its cancel view as public fields, which the
 * subclass constructor fills once. There is no included title bar, so nothing is registered as
 * contained.
 */
package com.elsavia.personalmodule.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the banner share sheet: WeChat, moments, QQ and cancel.
 */
public abstract class ActivityBannerShareBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout shareWxLayout;

  @NonNull
  public final LinearLayout shareMomentsLayout;

  @NonNull
  public final LinearLayout shareQqLayout;

  /**
   * Cancel is a TextView, not a LinearLayout like the three option rows.
   */
  @NonNull
  public final TextView shareCancelLayout;

  protected ActivityBannerShareBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout shareWxLayout, LinearLayout shareMomentsLayout, LinearLayout shareQqLayout, TextView shareCancelLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shareWxLayout = shareWxLayout;
    this.shareMomentsLayout = shareMomentsLayout;
    this.shareQqLayout = shareQqLayout;
    this.shareCancelLayout = shareCancelLayout;
  }
}
