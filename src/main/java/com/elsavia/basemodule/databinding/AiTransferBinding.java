/*
 * Holds typed, non-null references to the views of one layout: a container of advanced options,
 * four SwitchButton toggles with their row and divider views, and several text labels. A subclass
 * finds the views and passes them all into the constructor once. Callers then read the final
 * fields directly. Nothing here sets text, visibility or listeners.
 */
package com.elsavia.basemodule.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.basemodule.customui.SwitchButton;

public abstract class AiTransferBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout advancedSetupContent;

  @NonNull
  public final TextView domainText;

  @NonNull
  public final TextView domainTv;

  @NonNull
  public final View lineAttendeeCtrl;

  @NonNull
  public final View lineDomainModel;

  @NonNull
  public final View lineSwitchTrans;

  @NonNull
  public final View lineWatermark;

  @NonNull
  public final LinearLayout llAttendeeCtrl;

  @NonNull
  public final LinearLayout llSaveRecord;

  @NonNull
  public final RelativeLayout rlDomainModel;

  @NonNull
  public final SwitchButton switchAttendeeCtrl;

  @NonNull
  public final SwitchButton switchSaveRecord;

  @NonNull
  public final SwitchButton switchTrans;

  @NonNull
  public final SwitchButton switchWatermark;

  @NonNull
  public final TextView tvTipSaveRecord;

  /**
   * Views must arrive in this fixed parameter order, and the subclass must follow it. Several
   * parameters share a type, so a swapped pair still compiles and leaves a field pointing at the
   * wrong view. _localFieldCount is the number of observation slots the binding will track.
   */
  protected AiTransferBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout advancedSetupContent, TextView domainText, TextView domainTv, View lineAttendeeCtrl,
      View lineDomainModel, View lineSwitchTrans, View lineWatermark, LinearLayout llAttendeeCtrl,
      LinearLayout llSaveRecord, RelativeLayout rlDomainModel, SwitchButton switchAttendeeCtrl,
      SwitchButton switchSaveRecord, SwitchButton switchTrans, SwitchButton switchWatermark,
      TextView tvTipSaveRecord) {
    super(_bindingComponent, _root, _localFieldCount);
    this.advancedSetupContent = advancedSetupContent;
    this.domainText = domainText;
    this.domainTv = domainTv;
    this.lineAttendeeCtrl = lineAttendeeCtrl;
    this.lineDomainModel = lineDomainModel;
    this.lineSwitchTrans = lineSwitchTrans;
    this.lineWatermark = lineWatermark;
    this.llAttendeeCtrl = llAttendeeCtrl;
    this.llSaveRecord = llSaveRecord;
    this.rlDomainModel = rlDomainModel;
    this.switchAttendeeCtrl = switchAttendeeCtrl;
    this.switchSaveRecord = switchSaveRecord;
    this.switchTrans = switchTrans;
    this.switchWatermark = switchWatermark;
    this.tvTipSaveRecord = tvTipSaveRecord;
  }
}
