/*
 * Declares the views of a tips dialog and one bindable variable, a BaseDialogVM, whose data a
 * subclass binds to the text and visibility of those views. The views come in through the
 * constructor once and stay final. The view model is set later through setDialogVM, which the
 * subclass implements to store it and schedule a rebind.
 */
package com.elsavia.basemodule.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.basemodule.dialog.BaseDialogVM;

public abstract class DialogCommonTipsBinding extends ViewDataBinding {
  /**
   * Stored by setDialogVM and read by the subclass on every binding pass and every click; it may
   * be null.
   */
  @Bindable
  protected BaseDialogVM dialogVM;

  @NonNull
  public final LinearLayout cancelBtn;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ImageView leftLineClickView;

  @NonNull
  public final ProgressBar lineProgress;

  @NonNull
  public final ProgressBar roundProgress;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView leftButton;

  @NonNull
  public final TextView rightButton;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final View dividerLine;

  /**
   * Views arrive in this fixed order. Several parameters are TextView or ProgressBar, so swapping
   * a pair still compiles and binds the wrong view without any error.
   */
  protected DialogCommonTipsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout cancelBtn, LinearLayout rootLayout, TextView titleText,
      ImageView iconView, ImageView leftLineClickView, ProgressBar lineProgress,
      ProgressBar roundProgress, TextView progressText, TextView tipText, TextView leftButton,
      TextView rightButton, TextView contentText, View dividerLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelBtn = cancelBtn;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.iconView = iconView;
    this.leftLineClickView = leftLineClickView;
    this.lineProgress = lineProgress;
    this.roundProgress = roundProgress;
    this.progressText = progressText;
    this.tipText = tipText;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.contentText = contentText;
    this.dividerLine = dividerLine;
  }

  /**
   * Accepts null. The subclass also registers the object for change notifications here.
   */
  public abstract void setDialogVM(@Nullable BaseDialogVM dialogVM);
}
