/*
 * Abstract holder for four ImageViews, each a public final field that the protected constructor
 * sets once from values the subclass supplies.
 */
package com.elsavia.meetingrecordmodule.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of layout book_meeting_detail_header that the code reaches by field.
 */
public abstract class BookMeetingDetailHeaderBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivBack;

  @NonNull
  public final android.widget.ImageView ivShare;

  @NonNull
  public final android.widget.ImageView ivDelete;

  @NonNull
  public final android.widget.ImageView ivMore;

  /**
   * Parameter order matches slots 1 to 4 in BookMeetingDetailHeaderBindingImpl. All four share one
   * type, so a swap still compiles and stores each view under the wrong field.
   */
  protected BookMeetingDetailHeaderBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivBack, android.widget.ImageView ivShare, android.widget.ImageView ivDelete, android.widget.ImageView ivMore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivShare = ivShare;
    this.ivDelete = ivDelete;
    this.ivMore = ivMore;
  }
}
