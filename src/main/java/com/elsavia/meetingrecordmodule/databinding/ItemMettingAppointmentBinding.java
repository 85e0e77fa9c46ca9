/*
 * Holds typed references to the seven views of layout item_metting_appointment: a RelativeLayout
 * content area, five TextViews and a nested RecyclerView. Callers reach them by field instead of
 * by id. A concrete subclass collects them from the inflated view tree and passes them to the
 * constructor in field order.
 */
package com.elsavia.meetingrecordmodule.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of layout item_metting_appointment that the code reaches by field.
 */
public abstract class ItemMettingAppointmentBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.RelativeLayout rlItemContent;

  @NonNull
  public final android.widget.TextView minutesTitle;

  @NonNull
  public final android.widget.TextView tvTag;

  @NonNull
  public final android.widget.TextView minutesTime;

  @NonNull
  public final android.widget.TextView minutesSize;

  @NonNull
  public final android.widget.TextView minutesTip;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView nestedRecycler;

  /**
   * The seven view arguments must arrive in the order listed; each is stored once in its final
   * field.
   */
  protected ItemMettingAppointmentBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, android.widget.RelativeLayout rlItemContent, android.widget.TextView minutesTitle, android.widget.TextView tvTag, android.widget.TextView minutesTime, android.widget.TextView minutesSize, android.widget.TextView minutesTip, androidx.recyclerview.widget.RecyclerView nestedRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlItemContent = rlItemContent;
    this.minutesTitle = minutesTitle;
    this.tvTag = tvTag;
    this.minutesTime = minutesTime;
    this.minutesSize = minutesSize;
    this.minutesTip = minutesTip;
    this.nestedRecycler = nestedRecycler;
  }
}
