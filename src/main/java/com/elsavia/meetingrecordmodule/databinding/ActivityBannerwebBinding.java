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

/**
 * Abstract view holder for the banner web screen. It has nine view fields, no variables and no
 * included layouts.
 */
public abstract class ActivityBannerwebBinding extends ViewDataBinding {
  @NonNull
  public final Button btnToBuy;

  @NonNull
  public final RelativeLayout headerRL;

  @NonNull
  public final ImageView icEncryptRecord;

  @NonNull
  public final RelativeLayout icShare;

  @NonNull
  public final ImageView includeHeadRetrun;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final TextView tvTipToBuy;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ProgressWebView webView;

  /**
   * Each view is assigned once. The subclass passes them in parameter order from its mapped array.
   */
  protected ActivityBannerwebBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button btnToBuy, RelativeLayout headerRL, ImageView icEncryptRecord,
      RelativeLayout icShare, ImageView includeHeadRetrun, LinearLayout layoutEmpty,
      TextView tvTipToBuy, TextView tvTitle, ProgressWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnToBuy = btnToBuy;
    this.headerRL = headerRL;
    this.icEncryptRecord = icEncryptRecord;
    this.icShare = icShare;
    this.includeHeadRetrun = includeHeadRetrun;
    this.layoutEmpty = layoutEmpty;
    this.tvTipToBuy = tvTipToBuy;
    this.tvTitle = tvTitle;
    this.webView = webView;
  }
}
