package com.elsavia.meetingrecordmodule.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of layout item_metting_appointment_title that the code reaches by field.
 */
public abstract class ItemMettingAppointmentTitleBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView minutesTitle;

  protected ItemMettingAppointmentTitleBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, android.widget.TextView minutesTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.minutesTitle = minutesTitle;
  }
}
