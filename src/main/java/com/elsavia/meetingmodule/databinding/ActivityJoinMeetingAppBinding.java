/*
 * Holds typed references to the views of the join-meeting screen layout, plus the binding of its
 * included header layout, so screen code can reach them without looking views up. A concrete
 * subclass passes all views in through the protected constructor and implements setViewModel,
 * which stores the model that is read on each rebind. All view fields are final and set once
 * during construction.
 */
package com.elsavia.meetingmodule.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.basemodule.customedittext.CustomEditText;
import com.elsavia.basemodule.customui.SwitchButton;
import com.elsavia.basemodule.view.MarqueeTextView;
import com.elsavia.meetingmodule.viewmodel.JoinMeetingViewModel;

public abstract class ActivityJoinMeetingAppBinding extends ViewDataBinding {
  @NonNull
  public final Button btnJoin;

  @NonNull
  public final ImageView cloudClose;

  @NonNull
  public final ImageView ivEtDelete;

  @NonNull
  public final ImageView ivEtDeleteName;

  /**
   * Binding of the included header layout. The constructor links it as a contained binding, so
   * rebind requests from the header are routed through this binding.
   */
  @NonNull
  public final CreateMeetingHeaderBinding headerBinding;

  @NonNull
  public final CustomEditText etInputOne;

  @NonNull
  public final CustomEditText etInputTwo;

  @NonNull
  public final CustomEditText etInputThree;

  @NonNull
  public final ImageView meetingHistory;

  @NonNull
  public final ImageView passwordEye;

  @NonNull
  public final SwitchButton switchCamera;

  @NonNull
  public final SwitchButton switchMicrophone;

  @NonNull
  public final RelativeLayout tipsLayout;

  @NonNull
  public final MarqueeTextView tipsTv;

  @NonNull
  public final View viewLine;

  /**
   * Written only through the subclass's setViewModel and read by the subclass when it rebinds.
   */
  @Bindable
  protected JoinMeetingViewModel viewModel;

  /**
   * _localFieldCount sizes the base class's table of observed objects; the subclass passes the
   * number of observables it watches.
   */
  protected ActivityJoinMeetingAppBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button btnJoin, ImageView cloudClose, ImageView ivEtDelete, ImageView ivEtDeleteName,
      CreateMeetingHeaderBinding headerBinding, CustomEditText etInputOne,
      CustomEditText etInputTwo, CustomEditText etInputThree, ImageView meetingHistory,
      ImageView passwordEye, SwitchButton switchCamera, SwitchButton switchMicrophone,
      RelativeLayout tipsLayout, MarqueeTextView tipsTv, View viewLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnJoin = btnJoin;
    this.cloudClose = cloudClose;
    this.ivEtDelete = ivEtDelete;
    this.ivEtDeleteName = ivEtDeleteName;
    this.headerBinding = headerBinding;
    // Must follow the assignment, since it links the header binding that was just stored.
    setContainedBinding(this.headerBinding);
    this.etInputOne = etInputOne;
    this.etInputTwo = etInputTwo;
    this.etInputThree = etInputThree;
    this.meetingHistory = meetingHistory;
    this.passwordEye = passwordEye;
    this.switchCamera = switchCamera;
    this.switchMicrophone = switchMicrophone;
    this.tipsLayout = tipsLayout;
    this.tipsTv = tipsTv;
    this.viewLine = viewLine;
  }

  /**
   * Implementations store the model and schedule a rebind. A null model is accepted and leaves the
   * edit texts without a data source.
   */
  public abstract void setViewModel(@Nullable JoinMeetingViewModel viewModel);


}
