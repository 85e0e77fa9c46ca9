/*
 * Holds typed references to the two views of layout error_view_empty_appoint, an ImageView and a
 * TextView, so callers reach them by field instead of by id lookup; a concrete subclass finds both
 * views and passes them in.
 */
package com.elsavia.meetingrecordmodule.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of layout error_view_empty_appoint that the code reaches by field.
 */
public abstract class ErrorViewEmptyAppointBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView iconImage;

  @NonNull
  public final android.widget.TextView noResultText2;

  /**
   * The local field count goes straight to ViewDataBinding and sets how many observable fields it
   * tracks.
   */
  protected ErrorViewEmptyAppointBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView iconImage, android.widget.TextView noResultText2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.noResultText2 = noResultText2;
  }
}
