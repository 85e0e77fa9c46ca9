/*
 * Holds final references to the views of a screen built around a ProgressWebView, with a header
 * row and an empty-state panel that holds a tip text and a button. It declares no bindable
 * variable and no included layout, so it only carries views. A subclass maps the layout and passes
 * the views to the constructor.
 */
package com.elsavia.meetingrecordmodule.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.basemodule.view.ProgressWebView;

public abstract class ActivityBannerwebBinding extends ViewDataBinding {
  @NonNull
  public final Button buyButton;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final ImageView encryptRecordIcon;

  @NonNull
  public final RelativeLayout shareLayout;

  /**
   * ActivityBannerwebBindingImpl fills this with the view whose id is include_head_retrun.
   */
  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ProgressWebView webView;

  /**
   * Arguments are stored by position. ActivityBannerwebBindingImpl passes 0 as the local field
   * count, since nothing here is observed.
   */
  protected ActivityBannerwebBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button buyButton, RelativeLayout headerLayout, ImageView encryptRecordIcon,
      RelativeLayout shareLayout, ImageView backIcon, LinearLayout emptyLayout,
      TextView tipText, TextView titleText, ProgressWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buyButton = buyButton;
    this.headerLayout = headerLayout;
    this.encryptRecordIcon = encryptRecordIcon;
    this.shareLayout = shareLayout;
    this.backIcon = backIcon;
    this.emptyLayout = emptyLayout;
    this.tipText = tipText;
    this.titleText = titleText;
    this.webView = webView;
  }
}
