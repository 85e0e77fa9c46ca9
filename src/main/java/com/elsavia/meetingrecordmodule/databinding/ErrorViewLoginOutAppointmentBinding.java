/*
 * Holds a typed reference to the LinearLayout login_out_layout of layout
 * error_view_login_out_appointment, so callers reach it by field; a concrete subclass finds the
 * view and passes it in.
 */
package com.elsavia.meetingrecordmodule.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of layout error_view_login_out_appointment that the code reaches by field.
 */
public abstract class ErrorViewLoginOutAppointmentBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout loginOutLayout;

  protected ErrorViewLoginOutAppointmentBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout loginOutLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginOutLayout = loginOutLayout;
  }
}
