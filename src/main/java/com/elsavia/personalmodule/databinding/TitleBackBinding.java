/*
 * Holds the title_back layout's views as public fields: two back views, the title row and its
 * text, and the share, delete and more icons. Screens that include the layout reach these through
 * their titleBack field. The constructor only stores the views, which the subclass passes once
 * from its mapped slots.
 */
package com.elsavia.personalmodule.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of layout title_back that the code reaches by field.
 */
public abstract class TitleBackBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView back;

  @NonNull
  public final android.widget.ImageView ivBack;

  @NonNull
  public final android.widget.LinearLayout titleLayout;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.widget.ImageView icShare;

  @NonNull
  public final android.widget.ImageView ivShare;

  @NonNull
  public final android.widget.ImageView ivDelete;

  @NonNull
  public final android.widget.ImageView ivMore;

  /**
   * Takes the views in slot order 1 to 8. This layout nests no include, so nothing is registered
   * as contained.
   */
  protected TitleBackBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView back, android.widget.ImageView ivBack, android.widget.LinearLayout titleLayout, android.widget.TextView titleText, android.widget.ImageView icShare, android.widget.ImageView ivShare, android.widget.ImageView ivDelete, android.widget.ImageView ivMore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.ivBack = ivBack;
    this.titleLayout = titleLayout;
    this.titleText = titleText;
    this.icShare = icShare;
    this.ivShare = ivShare;
    this.ivDelete = ivDelete;
    this.ivMore = ivMore;
  }
}
