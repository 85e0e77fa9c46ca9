/*
 * Abstract holder for eleven views, each exposed as a public final field that the protected
 * constructor sets once. ActivityShareL1BindingImpl supplies these views from slots 1 to 11 of its
 * bindings array.
 */
package com.elsavia.meetingrecordmodule.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of layout activity_share_l1 that the code reaches by field.
 */
public abstract class ActivityShareL1Binding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout rootLayout;

  @NonNull
  public final android.widget.LinearLayout outLayout;

  /**
   * qrCode and savePic are the only ImageViews here. The other fields are LinearLayouts and
   * TextViews.
   */
  @NonNull
  public final android.widget.ImageView qrCode;

  @NonNull
  public final android.widget.TextView recordName;

  @NonNull
  public final android.widget.TextView shareUsername;

  @NonNull
  public final android.widget.TextView shareWx;

  @NonNull
  public final android.widget.TextView shareQq;

  @NonNull
  public final android.widget.TextView shareCopy;

  /**
   * Filled from the view with id iv_save_pic, the only field whose name does not follow its id.
   */
  @NonNull
  public final android.widget.ImageView savePic;

  @NonNull
  public final android.widget.TextView shareAttendee;

  @NonNull
  public final android.widget.TextView shareCancel;

  /**
   * Parameters arrive in the same order as slots 1 to 11 in the subclass. Swapping two parameters
   * of the same type still compiles, but each view is then stored under the other's field.
   */
  protected ActivityShareL1Binding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout rootLayout, android.widget.LinearLayout outLayout, android.widget.ImageView qrCode, android.widget.TextView recordName, android.widget.TextView shareUsername, android.widget.TextView shareWx, android.widget.TextView shareQq, android.widget.TextView shareCopy, android.widget.ImageView savePic, android.widget.TextView shareAttendee, android.widget.TextView shareCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.outLayout = outLayout;
    this.qrCode = qrCode;
    this.recordName = recordName;
    this.shareUsername = shareUsername;
    this.shareWx = shareWx;
    this.shareQq = shareQq;
    this.shareCopy = shareCopy;
    this.savePic = savePic;
    this.shareAttendee = shareAttendee;
    this.shareCancel = shareCancel;
  }
}
