/*
 * Holds a typed reference to the footerContent TextView of layout item_metting_appointment_footer;
 * a concrete subclass finds the view and passes it in.
 */
package com.elsavia.meetingrecordmodule.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of layout item_metting_appointment_footer that the code reaches by field.
 */
public abstract class ItemMettingAppointmentFooterBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView footerContent;

  protected ItemMettingAppointmentFooterBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, android.widget.TextView footerContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.footerContent = footerContent;
  }
}
